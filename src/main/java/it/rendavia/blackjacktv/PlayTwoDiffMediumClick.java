/*
 * Handles a press on the middle difficulty button: it plays the click sound when the shared
 * musicOn flag is 1, highlights the second button and stores 2 under diffPlayTwo.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoDiffMediumClick implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoDiffMediumClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) { // set medium difficulty
        
        if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        
        // The first and third buttons are reset so that a previous choice loses its highlight.
        settings.diff1Button.setBackgroundResource(R.drawable.button_setting);
        settings.diff2Button.setBackgroundResource(R.drawable.button_setting_normal);
        settings.diff3Button.setBackgroundResource(R.drawable.button_setting);
        settings.editor.putInt("diffPlayTwo", 2);
        settings.editor.commit();
    }
}
