/*
 * Handles a dialog button that plays the click sound when music is on and dismisses the dialog.
 * Unless option is 1, it then opens a chooser for a plain-text email to the support address, with
 * the setting_objectEmail subject and an empty body.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SettingsEmailDialogListener implements View.OnClickListener {
	final Settings settings;
	private final Dialog dialog;
	private final int option;

	SettingsEmailDialogListener(Settings settings, Dialog d,
			int option) {
		this.settings = settings;
		this.dialog = d;
		this.option = option;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}
		
		dialog.dismiss();

		// Option 1 only closes the dialog; any other value goes on to compose the email.
		if (option != 1) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// EXTRA_EMAIL takes an array of recipients, here only the support address.
			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { BlackjackUtils.supportEmail });
			intent.putExtra(Intent.EXTRA_SUBJECT, settings.getResources()
					.getString(R.string.setting_objectEmail));
			intent.putExtra(Intent.EXTRA_TEXT, "");
			try {
				settings.startActivity(Intent.createChooser(intent, settings
						.getResources().getString(R.string.setting_sendEmail)));
			} catch (ActivityNotFoundException ex) {
				// When no app can handle the chooser, the user sees the setting_noEmail toast
				// instead of a crash.
				Toast.makeText(v.getContext(), R.string.setting_noEmail,
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
