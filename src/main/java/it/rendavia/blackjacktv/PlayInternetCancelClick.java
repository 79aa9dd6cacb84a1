/*
 * Click handler for the online game screen's cancel button: it plays the click sound when music is
 * on, stops the game clock and question timer, then opens the start screen and closes the game.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class PlayInternetCancelClick implements View.OnClickListener{

final PlayInternet playInternet;
	
	PlayInternetCancelClick(PlayInternet aThis) {
		super();
		this.playInternet = aThis;
	}

	@Override
    public void onClick(View view) 
    {
		try
		{
			if (BlackjackUtils.musicOn == 1)
			{
				playInternet.clickSound.start();
			}
		} catch (Exception ignored)
		{
				
		}
		// Each step sits in its own catch, so a failing sound or timer never keeps the screen from
		// leaving.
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
