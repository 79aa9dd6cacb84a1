/*
 * Click handler that plays the click sound when music is on, sets the game mode to "tourney",
 * opens the tournament screen and closes the start screen.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class StartTourneyClick implements View.OnClickListener{

final Start start;
	
	StartTourneyClick(Start aThis) {
		super();
		this.start = aThis;
	}

	@Override
    public void onClick(View view) 
    {
		try
		{
			if (BlackjackUtils.musicOn == 1)
			{
				start.clickSound.start();
			}
		} catch (Exception ignored)
		{
				
		}
    	BlackjackUtils.gameMode = "tourney";
    	Intent intent = new Intent(start, Tourney.class);
    	start.startActivity(intent);
    	start.finish();
    }
		
}
