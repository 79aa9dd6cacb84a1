/*
 * Runs PlayInternet's checkAnswer4 on a click, but only while that screen's canAnswer4 flag is
 * true.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class Answer4ClickListener implements View.OnClickListener {
	final PlayInternet internet;
	Answer4ClickListener(PlayInternet internet) {
		this.internet = internet;
	}
	public void onClick(View view) {
		if (internet.canAnswer4) {
			internet.checkAnswer4();
		}
	}
}
