/*
 * Ad listener for the online game screen: when an ad closes during a running game, it stops that
 * screen's game clock and question timer and goes back to the start screen, ending the game.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class PlayInternetAdListener extends AdListener{

final PlayInternet playInternet;
	
	PlayInternetAdListener(PlayInternet aThis) {
		super();
		this.playInternet = aThis;
	}

	@Override
	public void onAdClosed() {
		if(playInternet.gameActive)
		{
			// Each cancel has its own catch, so an exception from one does not skip the other or
			// the return to the start screen.
			try{
				playInternet.gameClockTask.cancel(true);
	    	} catch (Exception ignored) {
	    	}
			try{
				playInternet.questionTimer.cancel();
	    	} catch (Exception ignored) {
	    	}
	    	Intent intent = new Intent(playInternet, Start.class);
	    	playInternet.startActivity(intent);
	    	playInternet.finish();
		}
	}
	
	@Override
	public void onAdLoaded() {

	}
		
}
