/*
 * Plays the click sound when music is on, then opens the Start activity and finishes Settings so
 * it leaves the back stack.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class SettingsHomeListener implements View.OnClickListener {
	final Settings settings;
	SettingsHomeListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}

		settings.startActivity(new Intent(settings, Start.class));
		settings.finish();
	}
}
