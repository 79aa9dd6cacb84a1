/*
 * Handles a press on the third difficulty button of the two-player settings screen by highlighting
 * it and storing 3 under diffPlayTwo, the same key the sibling handlers set to 1 and 2.
 */
package it.rendavia.blackjacktv;

import android.view.View;

// difficulty level

class PlayTwoDiffHardClick implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoDiffHardClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) { // set max difficulty

        if (BlackjackUtils.musicOn==1) settings.clickSound.start();

        settings.diff1Button.setBackgroundResource(R.drawable.button_setting);
        settings.diff2Button.setBackgroundResource(R.drawable.button_setting);
        settings.diff3Button.setBackgroundResource(R.drawable.button_setting_normal);
        // commit writes the preference synchronously, so the value is stored before the handler
        // returns.
        settings.editor.putInt("diffPlayTwo", 3);
        settings.editor.commit();
    }
}
