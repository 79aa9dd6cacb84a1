/*
 * Click handler on the PlayTwo settings screen that plays an optional click sound, marks the 30
 * button as chosen and saves 30 as the question time under timeForQuestionsPlayTwo.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoTimeThirtyClick implements View.OnClickListener {
    /**
     * The settings activity that owns the buttons, the sound and the preferences editor.
     */
    final PlayTwoSettings settings;

   PlayTwoTimeThirtyClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) {
        
        try {
            // A sound failure is ignored, so the setting is still saved.
            if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        } catch (Exception e) { // error on sound play

        } // end sounds  
        
        // The chosen button gets button_setting_normal and the others button_setting, marking 30
        // as selected.
        settings.time10Button.setBackgroundResource(R.drawable.button_setting);
        settings.time20Button.setBackgroundResource(R.drawable.button_setting);
        settings.time30Button.setBackgroundResource(R.drawable.button_setting_normal);
        // Writes over the same key on each click, so only the last chosen time is kept.
        settings.editor.putInt("timeForQuestionsPlayTwo", 30);
        // commit writes synchronously, so the value is stored before the click returns.
        settings.editor.commit();
    }
}
