/*
 * Mirrors the player-one watcher for the second name field, saving each non-empty edit under gioc2
 * and refreshing the screen's name2 field from the stored value.
 */
package it.rendavia.blackjacktv;

import android.text.Editable;
import android.text.TextWatcher;

class PlayTwoPlayerTwoNameWatcher implements TextWatcher {
    final PlayTwoSettings settings;

   PlayTwoPlayerTwoNameWatcher(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void afterTextChanged(Editable text) {
        if(settings.player2Input.getText().toString().length() > 0) {
            settings.editor.putString("gioc2", settings.player2Input.getText().toString());
            settings.editor.commit();
            settings.name2 = settings.prefs.getString("gioc2", "");
            // An empty stored value falls back to the setting_name2 string resource.
            if(settings.name2.equals("")) {
                settings.name2 = settings.getApplicationContext().getResources().getString(R.string.setting_name2);
            }
        }
    }

    /**
     * Left empty because only the state after an edit is used.
     */
    public void beforeTextChanged(CharSequence text, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
