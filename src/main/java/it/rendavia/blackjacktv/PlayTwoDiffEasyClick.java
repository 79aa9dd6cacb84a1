/*
 * Handles a press on the first difficulty button of the two-player settings screen by highlighting
 * that button and saving difficulty 1 in the screen's preferences.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoDiffEasyClick implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoDiffEasyClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) { // set min difficulty
        
        if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        
        // Only the chosen button gets button_setting_normal, so after this press exactly one of
        // the three difficulty buttons shows as selected.
        settings.diff1Button.setBackgroundResource(R.drawable.button_setting_normal);
        settings.diff2Button.setBackgroundResource(R.drawable.button_setting);
        settings.diff3Button.setBackgroundResource(R.drawable.button_setting);
        settings.editor.putInt("diffPlayTwo", 1);
        settings.editor.commit();
    }
}
