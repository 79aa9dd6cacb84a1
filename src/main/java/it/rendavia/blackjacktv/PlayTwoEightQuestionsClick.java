/*
 * Sets the two-player question count to 8 when the middle count button is pressed, highlighting
 * that button and saving the value under totalQuestionPlayPointTwo, which the five and twelve
 * handlers set to 5 and 12.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoEightQuestionsClick implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoEightQuestionsClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) {
        
        // A failure to play the sound is swallowed so that the setting is still saved.
        try {
            if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds
        
        settings.numQuestion1Button.setBackgroundResource(R.drawable.button_setting);
        settings.numQuestion2Button.setBackgroundResource(R.drawable.button_setting_normal);
        settings.numQuestion3Button.setBackgroundResource(R.drawable.button_setting);
        settings.editor.putInt("totalQuestionPlayPointTwo", 8);
        settings.editor.commit();
    }
}
