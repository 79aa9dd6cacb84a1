/*
 * Switches to Italian. It plays the click sound when music is on, shows the Italian flag active
 * with the US and Spanish flags disabled, and commits language 1.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsItalianListener implements View.OnClickListener {
	final Settings settings;
	SettingsItalianListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}
		
		settings.lang1Button
				.setBackgroundResource(R.drawable.lang_it);
		settings.lang2Button
				.setBackgroundResource(R.drawable.lang_us_disabled);
		settings.lang3Button
				.setBackgroundResource(R.drawable.lang_es_disabled);

		settings.prefsEditor.putInt("language", 1);
		settings.prefsEditor.commit();

		// The shared static fields take the new language at once, while the committed preference
		// keeps it stored.
		BlackjackUtils.languageId = 1;
		BlackjackUtils.language = "it";
	}
}
