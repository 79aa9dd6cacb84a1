/*
 * Switches to Spanish. It plays the click sound when music is on, shows the Spanish flag active
 * with the Italian and US flags disabled, and commits language 3.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsSpanishListener implements View.OnClickListener {
	final Settings settings;
	SettingsSpanishListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}

		settings.lang1Button
				.setBackgroundResource(R.drawable.lang_it_disabled);
		settings.lang2Button
				.setBackgroundResource(R.drawable.lang_us_disabled);
		settings.lang3Button.setBackgroundResource(R.drawable.lang_es);

		settings.prefsEditor.putInt("language", 3);
		settings.prefsEditor.commit();

		// The shared static fields take the new language at once, while the committed preference
		// keeps it stored.
		BlackjackUtils.languageId = 3;
		BlackjackUtils.language = "es";
	}
}
