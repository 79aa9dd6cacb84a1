/*
 * Leaves the two-player settings screen for the Start activity after the optional click sound.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

//go to start

class PlayTwoSettingsBackClick implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoSettingsBackClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) {
        Intent startPage;
        
        try {
            if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds  

        startPage = new Intent(settings, Start.class);
        settings.startActivity(startPage);
        // Finishing the settings activity removes it from the back stack, so pressing Back from
        // Start does not return here.
        settings.finish();
    }
}
