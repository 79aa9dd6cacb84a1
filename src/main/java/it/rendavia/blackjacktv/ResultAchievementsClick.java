/*
 * Opens the Google Play Games achievements screen from the result screen when the player is signed
 * in.
 */
package it.rendavia.blackjacktv;

import android.view.View;

import com.google.android.gms.games.Games;

//Play Games achievements

class ResultAchievementsClick implements View.OnClickListener {
    final Result result;

    ResultAchievementsClick(Result caller) {
        super();
        result=caller;
    }

    public void onClick(View v) {
        
        try {
            if (BlackjackUtils.musicOn==1) result.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds
        
        // When the player is not signed in, the press only plays the sound; the outcome of the
        // launched screen comes back to the result activity under its requestCode.
        if (result.isSignedIn()) { 
            result.startActivityForResult(Games.Achievements.getAchievementsIntent(result.getApiClient()), result.requestCode);
        }
    }
}
