/*
 * Handles a dialog button that plays the click sound when music is on and then dismisses the
 * dialog. Any choice other than 10 first starts a user-initiated sign-in through Settings.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.view.View;

class SettingsSignInDialogListener implements View.OnClickListener {
	final Settings settings;
	private final Dialog dialog;
	private final int choice;

	SettingsSignInDialogListener(Settings settings, int choice, Dialog d) {
		this.settings = settings;
		this.choice = choice;
		this.dialog = d;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}

		if (choice == 10) {
			dialog.dismiss();
		} else {
			// Sign-in starts while the dialog is still showing, and the dialog is dismissed right
			// after.
			settings.beginUserInitiatedSignIn();
			dialog.dismiss();
		}
	}
}
