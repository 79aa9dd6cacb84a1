/*
 * Switches to English. It plays the click sound when music is on, shows the US flag active with
 * the Italian and Spanish flags disabled, and commits language 2.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsEnglishListener implements View.OnClickListener {
	final Settings settings;
	SettingsEnglishListener(Settings settings) {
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
		settings.lang2Button.setBackgroundResource(R.drawable.lang_us);
		settings.lang3Button.setBackgroundResource(R.drawable.lang_es_disabled);

		settings.prefsEditor.putInt("language", 2);
		settings.prefsEditor.commit();

		// The shared static fields take the new language at once, while the committed preference
		// keeps it stored.
		BlackjackUtils.languageId = 2;
		BlackjackUtils.language = "en";
	}
}
