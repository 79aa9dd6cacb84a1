/*
 * Shows the help window. It plays the click sound when music is on, reads the help title, message,
 * close label and contact label from resources, and passes them to Settings.window with an empty
 * extra text and the code 10.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsHelpListener implements View.OnClickListener {
	final Settings settings;
	SettingsHelpListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}

		String title = v.getContext().getResources()
				.getString(R.string.start_help_title);
		String messageBody = v.getContext().getResources()
				.getString(R.string.start_help_message);
		String closeButtonText = v.getContext().getResources()
				.getString(R.string.start_help_close);
		String contactButtonText = v.getContext().getResources()
				.getString(R.string.setting_contact);

		settings.window(v.getContext(), title, messageBody,
				closeButtonText, contactButtonText, "", 10);
	}
}
