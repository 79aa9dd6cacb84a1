/*
 * Sends a click to PlayInternet's second-answer check, gated by its canAnswer2 flag.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class Answer2ClickListener implements View.OnClickListener {
    final PlayInternet playInternet;

    Answer2ClickListener(PlayInternet playInternet) {
        this.playInternet = playInternet;
    }

    @Override
    public void onClick(View v) {
        // Clicks made while canAnswer2 is false do nothing.
        if (this.playInternet.canAnswer2) {
            this.playInternet.checkAnswer2();
        }
    }
}
