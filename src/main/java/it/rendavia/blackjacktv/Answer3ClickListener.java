/*
 * Sends a click to PlayInternet's third-answer check, gated by its canAnswer3 flag.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class Answer3ClickListener implements View.OnClickListener {
    final PlayInternet playInternet;

    Answer3ClickListener(PlayInternet playInternet) {
        this.playInternet = playInternet;
    }

    @Override
    public void onClick(View v) {
        // Clicks made while canAnswer3 is false do nothing.
        if (this.playInternet.canAnswer3) {
            this.playInternet.checkAnswer3();
        }
    }
}
