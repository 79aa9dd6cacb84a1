/*
 * Selects difficulty 1. It plays the click sound when music is on, gives the first difficulty
 * button button_setting_normal and the other two button_setting, then commits 1 under
 * "diffSetted".
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsDifficulty1Listener implements View.OnClickListener {
	final Settings settings;
	SettingsDifficulty1Listener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		
		if (BlackjackUtils.musicOn == 1) 
			settings.clickSound.start();
		
		settings.difficult1Button
				.setBackgroundResource(R.drawable.button_setting_normal);
		settings.difficult2Button
		.setBackgroundResource(R.drawable.button_setting);
		settings.difficult3Button
		.setBackgroundResource(R.drawable.button_setting);
		
		settings.prefsEditor.putInt("diffSetted", 1);
		// commit writes the preference synchronously before returning.
		settings.prefsEditor.commit();
	}
}
