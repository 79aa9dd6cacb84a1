/*
 * Starts a two-player game by launching the PlayTwo activity and closing the settings screen. The
 * values the other handlers committed are already in the preferences by then.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

//start the game

class PlayTwoStartGameClick implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoStartGameClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) {
        Intent startPage;
        
        try {
            if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds

        startPage = new Intent(settings, PlayTwo.class);
        startPage.putExtra("level", "");
        settings.startActivity(startPage);
        settings.finish();
    }
}
