/*
 * Plays the click sound when music is on, signs out through Settings and swaps the sign-out button
 * for the sign-in button.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsSignOutListener implements View.OnClickListener {
	final Settings settings;
	SettingsSignOutListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				settings.clickSound.start();
		} catch (Exception e) {
		}
		settings.signOut();
		settings.signOutButton.setVisibility(View.GONE);
		settings.signInButton.setVisibility(View.VISIBLE);
	}
}
