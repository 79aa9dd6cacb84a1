/*
 * Click handler that plays the click sound when music is on, sets the game mode to "normal", opens
 * the two-player settings screen and closes the start screen.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class StartPlayTwoSettingsClick implements View.OnClickListener{

final Start start;
	
	StartPlayTwoSettingsClick(Start aThis) {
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
    	BlackjackUtils.gameMode = "normal";
    	Intent intent = new Intent(start, PlayTwoSettings.class);
    	start.startActivity(intent);
    	start.finish();
    }
		
}
