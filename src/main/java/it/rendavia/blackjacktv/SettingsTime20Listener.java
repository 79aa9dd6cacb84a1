/*
 * Selects the 20 option for question time. It plays the click sound when music is on, gives
 * timeQuestion20Button button_setting_normal and the 10 and 30 buttons button_setting, then
 * commits 20 under "timeForQuestions".
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsTime20Listener implements View.OnClickListener {
	final Settings settings;
	SettingsTime20Listener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}

		settings.timeQuestion10Button
				.setBackgroundResource(R.drawable.button_setting);
		settings.timeQuestion20Button
				.setBackgroundResource(R.drawable.button_setting_normal);
		settings.timeQuestion30Button
				.setBackgroundResource(R.drawable.button_setting);

		settings.prefsEditor.putInt("timeForQuestions", 20);
		settings.prefsEditor.commit();
	}
}
