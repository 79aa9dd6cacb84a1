/*
 * Click handler that plays the click sound when music is on, opens the settings screen and closes
 * the start screen.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class StartSettingsClick implements View.OnClickListener{

final Start start;
	
	StartSettingsClick(Start aThis) {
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
    	Intent intent = new Intent(start, Settings.class);
    	start.startActivity(intent);
    	start.finish();
    }
		
}
