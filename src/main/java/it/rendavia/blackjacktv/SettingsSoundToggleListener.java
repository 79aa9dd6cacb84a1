/*
 * Flips the shared musicOn flag between 1 and 0 and updates the sound button icon to match. The
 * click plays only when sound is being turned on, and the new value is committed under
 * "checkMusic".
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsSoundToggleListener implements View.OnClickListener {
	final Settings settings;
	SettingsSoundToggleListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		// If any step throws, the remaining steps, including the commit, are skipped.
		try {
			// Any value other than 1 counts as off, so the else branch always stores 1.
			if (BlackjackUtils.musicOn == 1) {
				BlackjackUtils.musicOn = 0;
				settings.soundButton
						.setImageResource(R.drawable.settings_soundoff);
			} else {
				settings.soundButton
						.setImageResource(R.drawable.settings_soundon);
				settings.clickSound.start();
				BlackjackUtils.musicOn = 1;
			}
			settings.prefsEditor.putInt("checkMusic", BlackjackUtils.musicOn);
			settings.prefsEditor.commit();

		} catch (Exception e) {
		}
	}
}
