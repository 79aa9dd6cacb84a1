package it.rendavia.blackjacktv;

import android.view.View;

class QuickPlayClickListener implements View.OnClickListener {
	final PlayInternet internet;
	QuickPlayClickListener(PlayInternet internet) {
		this.internet = internet;
	}
	public void onClick(View view) {
		// A failing click sound is ignored, and matching starts anyway.
		try {
			if (BlackjackUtils.musicOn == 1) {
				internet.clickSound.start();
			}
		}
		catch (Exception e) { //catch any eventually exceptions
			/* do nothing */	
		}			
		internet.startAutoMatch();
	}
}
