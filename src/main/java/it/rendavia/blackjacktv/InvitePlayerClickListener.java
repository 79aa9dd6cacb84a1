/*
 * Handles the invite button: plays the click sound when music is on and ignores any failure,
 * unlocks an achievement, shows the waiting layout, then launches the opponent picker for exactly
 * one opponent with the RC_SELECT_PLAYERS request code.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.Games;

class InvitePlayerClickListener implements View.OnClickListener {
	final PlayInternet internet;
	InvitePlayerClickListener(PlayInternet internet) {
		this.internet = internet;
	}
	public void onClick(View view) {
		try {
			if (BlackjackUtils.musicOn == 1) {
				internet.clickSound.start();
			}
		}
		catch (Exception e) { //catch any eventually exceptions
			/* do nothing */	
		}
		Games.Achievements.unlock(internet.getApiClient(), internet.getString(R.string.achievement_invita_un_amico));
		Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(internet.getApiClient(), 1, 1);
		internet.setWaitingLayoutVisible(true);				
		internet.startActivityForResult(intent, PlayInternet.RC_SELECT_PLAYERS);
	}
}
