/*
 * Turns the same-questions option off by storing 0 under sameQuestionsPlayTwo and swapping which
 * of the two toggle buttons is visible.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoSameQuestionsOffClick implements View.OnClickListener {

    final PlayTwoSettings settings;

   PlayTwoSameQuestionsOffClick(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void onClick(View v) {
        try {
            if (BlackjackUtils.musicOn==1) settings.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds  

        // GONE takes the pressed button out of the layout, so only the On button remains to turn
        // the option back on.
        settings.sameQuestionsOnButton.setVisibility(View.VISIBLE);
        settings.sameQuestionsOffButton.setVisibility(View.GONE);
        settings.editor.putInt("sameQuestionsPlayTwo", 0);
        settings.editor.commit();
    }
}
