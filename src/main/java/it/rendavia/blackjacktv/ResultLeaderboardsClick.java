/*
 * Opens the Google Play Games list of all leaderboards from the result screen, using the result
 * activity's API client and requestCode.
 */
package it.rendavia.blackjacktv;

import android.view.View;

import com.google.android.gms.games.Games;

// Play Games leaderboards

class ResultLeaderboardsClick implements View.OnClickListener {
    final Result result;

    ResultLeaderboardsClick(Result caller) {
        super();
        result=caller;
    }

    public void onClick(View v) { // leaderboard
        
        try {
            if (BlackjackUtils.musicOn==1) result.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds
        
        // Without a signed-in player, no screen opens and only the click sound plays.
        if (result.isSignedIn()) { 
            result.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(result.getApiClient()), result.requestCode);
        }
    }
}
