/*
 * Click handler that plays PlayInternet's click sound when BlackjackUtils.musicOn is 1, then
 * closes the activity's dialog.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final PlayInternet playInternet;

    DialogCancelClickListener(PlayInternet playInternet) {
        this.playInternet = playInternet;
    }

    @Override
    public void onClick(View v) {
        // Sound errors are swallowed; the dialog is dismissed whether or not the click sound
        // plays.
        try {
            if (BlackjackUtils.musicOn == 1) {
                this.playInternet.clickSound.start();
            }
        } catch (Exception e) {
        }
        // This call sits outside the try, so an exception from it is not swallowed.
        this.playInternet.dialog.dismiss();
    }
}
