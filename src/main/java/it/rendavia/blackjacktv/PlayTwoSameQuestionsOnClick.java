/*
 * Turns the same-questions option on by storing 1 under sameQuestionsPlayTwo and showing the Off
 * button in place of the On button; the off handler reverses both steps.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoSameQuestionsOnClick implements View.OnClickListener {
    final PlayTwoSettings settings;

   PlayTwoSameQuestionsOnClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) {
        try {
            if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        } catch (Exception e) { // error on sound play

        } // end sounds  
        
        // After either handler runs, exactly one button of the pair is visible.
        settings.sameQuestionsOnButton.setVisibility(View.GONE);
        settings.sameQuestionsOffButton.setVisibility(View.VISIBLE);
        settings.editor.putInt("sameQuestionsPlayTwo", 1);
        settings.editor.commit();
    }
}
