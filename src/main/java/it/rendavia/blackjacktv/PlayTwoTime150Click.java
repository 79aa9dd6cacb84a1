/*
 * Selects 150 as the two-player total time: the first of three total-time buttons is highlighted
 * and 150 is committed under totalTimeTwo.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoTime150Click implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoTime150Click(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) {
        
        try {
            if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds
        
        settings.total150Button.setBackgroundResource(R.drawable.button_setting_normal);
        settings.total200Button.setBackgroundResource(R.drawable.button_setting);
        settings.total300Button.setBackgroundResource(R.drawable.button_setting);
        // totalTimeTwo is a separate key from timeForQuestionsPlayTwo, which the ten and twenty
        // handlers write.
        settings.editor.putInt("totalTimeTwo", 150);
        settings.editor.commit();
    }
}
