/*
 * Saves the player name as it is typed. After each edit a non-empty field is committed under
 * "gioc1", and Settings.playerName is reloaded from the preferences, falling back to the
 * setting_name1 string if that read is empty.
 */
package it.rendavia.blackjacktv;

import android.text.Editable;
import android.text.TextWatcher;

class SettingsNameWatcher implements TextWatcher {
	final Settings settings;
	SettingsNameWatcher(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An emptied field is not saved, so the last non-empty name stays stored.
		if (settings.playerNameField.getText().toString().length() > 0) {
			settings.prefsEditor.putString("gioc1", settings.playerNameField
					.getText().toString());
			settings.prefsEditor.commit();
			settings.playerName = settings.prefs.getString("gioc1", "");
			if (settings.playerName.equals(""))
				settings.playerName = settings.getApplicationContext()
						.getResources().getString(
								R.string.setting_name1);
		}
	}
}
