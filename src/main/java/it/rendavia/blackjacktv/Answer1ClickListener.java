/*
 * Sends a click to PlayInternet's first-answer check, gated by its canAnswer1 flag.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class Answer1ClickListener implements View.OnClickListener {
    final PlayInternet playInternet;

    Answer1ClickListener(PlayInternet playInternet) {
        this.playInternet = playInternet;
    }

    @Override
    public void onClick(View v) {
        // Clicks made while canAnswer1 is false do nothing.
        if (this.playInternet.canAnswer1) {
            this.playInternet.checkAnswer1();
        }
    }
}
