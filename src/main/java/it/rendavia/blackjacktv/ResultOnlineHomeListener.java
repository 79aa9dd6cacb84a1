/*
 * Plays the click sound when music is on, then opens the Start activity and finishes ResultOnline
 * so it leaves the back stack.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class ResultOnlineHomeListener implements View.OnClickListener {
	final ResultOnline resultOnline;
	ResultOnlineHomeListener(ResultOnline resultOnline) {
		this.resultOnline = resultOnline;
	}

	public void onClick(View v) {
		// A failure of the click sound is swallowed, so navigation still happens.
		try {
			if (BlackjackUtils.musicOn == 1)
				resultOnline.clickSound.start();
		} catch (Exception e) {
		}
		
		Intent intentGame = new Intent(resultOnline, Start.class);
		resultOnline.startActivity(intentGame);
		resultOnline.finish();
	}
}
