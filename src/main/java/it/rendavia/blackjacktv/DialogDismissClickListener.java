/*
 * Closes PlayInternet's dialog on click, first playing the click sound when music is on; in mode 2
 * it also joins the pending invitation.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final PlayInternet playInternet;
    private final int mode;

    DialogDismissClickListener(PlayInternet playInternet, int mode) {
        this.playInternet = playInternet;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the sound is caught, so the dialog is still dismissed.
        try {
            if (BlackjackUtils.musicOn == 1) {
                this.playInternet.clickSound.start();
            }
        } catch (Exception e) {
        }
        this.playInternet.dialog.dismiss();
        // The pending id is passed to joinInvitation and then cleared, so a later mode-2 click
        // cannot reuse it.
        if (this.mode == 2) {
            this.playInternet.joinInvitation(this.playInternet.pendingInvitationId);
            this.playInternet.pendingInvitationId = null;
        }
    }
}
