/*
 * Sets the two-player per-question time to 20 when the middle per-question time button is pressed,
 * giving that button the selected background and clearing it from the ten and thirty buttons.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoTimeTwentyClick implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoTimeTwentyClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) {
        
        try {
            if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds
        
        settings.time10Button.setBackgroundResource(R.drawable.button_setting);
        settings.time20Button.setBackgroundResource(R.drawable.button_setting_normal);
        settings.time30Button.setBackgroundResource(R.drawable.button_setting);
        // timeForQuestionsPlayTwo is 10, 20 or 30; the thirty handler sets 30.
        settings.editor.putInt("timeForQuestionsPlayTwo", 20);
        // The commit is synchronous, so the choice survives leaving the screen right after the
        // press.
        settings.editor.commit();
    }
}
