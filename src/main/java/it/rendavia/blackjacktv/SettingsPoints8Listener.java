/*
 * Selects the 8 option. It plays the click sound when music is on, gives the second numQuestion
 * button button_setting_normal and the first and third button_setting, then commits 8 under
 * "totalQuestionPlayPoint".
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsPoints8Listener implements View.OnClickListener {
	final Settings settings;
	SettingsPoints8Listener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}

		settings.numQuestion1Button
				.setBackgroundResource(R.drawable.button_setting);
		settings.numQuestion2Button
				.setBackgroundResource(R.drawable.button_setting_normal);
		settings.numQuestion3Button
				.setBackgroundResource(R.drawable.button_setting);

		settings.prefsEditor.putInt("totalQuestionPlayPoint", 8);
		settings.prefsEditor.commit();
	}
}
