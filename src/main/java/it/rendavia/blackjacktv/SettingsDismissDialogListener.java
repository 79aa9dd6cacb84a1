/*
 * Handles a dialog button that plays the click sound when music is on, ignores any sound failure
 * and then dismisses the dialog it was given.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.view.View;

class SettingsDismissDialogListener implements View.OnClickListener {
	private final Dialog dialog;
	final Settings settings;

	SettingsDismissDialogListener(Settings settings, Dialog d) {
		this.settings = settings;
		this.dialog = d;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}
		dialog.dismiss();
	}
}
