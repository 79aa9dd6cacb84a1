/*
 * Keeps the first player's name in the shared preferences in step with its text field: after each
 * edit, a non-empty entry is saved under gioc1 and read back into the screen's name1 field.
 */
package it.rendavia.blackjacktv;

import android.text.Editable;
import android.text.TextWatcher;

class PlayTwoPlayerOneNameWatcher implements TextWatcher {
    final PlayTwoSettings settings;

   PlayTwoPlayerOneNameWatcher(PlayTwoSettings caller) {
        super();
        settings=caller;
    }

    public void afterTextChanged(Editable text) {
        // An emptied field writes nothing, so the last non-empty name stays stored; typing abc
        // saves a, ab and abc in turn.
        if(settings.player1Input.getText().toString().length() > 0) {
            settings.editor.putString("gioc1", settings.player1Input.getText().toString());
            settings.editor.commit();
            settings.name1 = settings.prefs.getString("gioc1", "");
            if(settings.name1.equals("")) {
                settings.name1 = settings.getApplicationContext().getResources().getString(R.string.setting_name1);
            }
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    
}
