/*
 * Selects the 150 option for total time. It plays the click sound when music is on, gives
 * timeTotal150Button button_setting_normal and the 200 and 250 buttons button_setting, then
 * commits 150 under "totalTime".
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsTime150Listener implements View.OnClickListener {
	final Settings settings;
	SettingsTime150Listener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}

		settings.timeTotal150Button
				.setBackgroundResource(R.drawable.button_setting_normal);
		settings.timeTotal200Button
				.setBackgroundResource(R.drawable.button_setting);
		settings.timeTotal250Button
				.setBackgroundResource(R.drawable.button_setting);

		settings.prefsEditor.putInt("totalTime", 150);
		settings.prefsEditor.commit();
	}
}
