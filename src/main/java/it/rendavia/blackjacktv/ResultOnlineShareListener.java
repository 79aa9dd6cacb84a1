/*
 * Plays the click sound when music is on, then opens a system chooser to share a plain-text
 * message made of the share_message string, a space and the app's store page address.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class ResultOnlineShareListener implements View.OnClickListener {
	final ResultOnline resultOnline;
	ResultOnlineShareListener(ResultOnline resultOnline) {
		this.resultOnline = resultOnline;
	}

	public void onClick(View v) {
		try {
			if (BlackjackUtils.musicOn == 1)
				resultOnline.clickSound.start();
		} catch (Exception e) {
		}

		String shareText = resultOnline.getString(R.string.share_message);
		String message = shareText + " " + "http://play.google.com/store/apps/details?id=it.rendavia.blackjacktv";

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		// The chooser lists the apps that accept ACTION_SEND with text/plain and is titled with
		// the search_intent string.
		resultOnline.startActivity(Intent.createChooser(shareIntent, resultOnline.getString(R.string.search_intent)));
	}
}
