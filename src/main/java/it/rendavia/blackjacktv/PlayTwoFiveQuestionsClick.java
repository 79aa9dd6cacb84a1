/*
 * Sets the two-player question count to 5 from the first count button; the pressed button gets the
 * normal background and the other two are reset.
 */
package it.rendavia.blackjacktv;

import android.view.View;

//number of questions

class PlayTwoFiveQuestionsClick implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoFiveQuestionsClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) {
        
        // Sound errors are caught and ignored, so the highlight and the stored count still change
        // even if playback fails.
        try {
            if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        } catch (Exception e) { // error on sound play

        } // end sounds
        
        settings.numQuestion1Button.setBackgroundResource(R.drawable.button_setting_normal);
        settings.numQuestion2Button.setBackgroundResource(R.drawable.button_setting);
        settings.numQuestion3Button.setBackgroundResource(R.drawable.button_setting);
        // This is the same key the eight and twelve choices write, so the last press wins.
        settings.editor.putInt("totalQuestionPlayPointTwo", 5);
        settings.editor.commit();
    }
}
