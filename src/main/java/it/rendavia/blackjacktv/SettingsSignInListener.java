/*
 * Does nothing without an Internet connection. Otherwise it plays the click sound when music is
 * on, starts a user-initiated sign-in and swaps the sign-in button for the sign-out button.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class SettingsSignInListener implements View.OnClickListener {
	final Settings settings;
	SettingsSignInListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		/* Check Internet connection */
		if (BlackjackUtils.checkConnection(v.getContext())) {
			try {
				if (BlackjackUtils.musicOn == 1)
					settings.clickSound.start();
			} catch (Exception e) {
			}
			settings.beginUserInitiatedSignIn();
			// The buttons swap as soon as sign-in starts, without waiting for its result.
			settings.signOutButton.setVisibility(View.VISIBLE);
			settings.signInButton.setVisibility(View.GONE);
		}
	}
}
