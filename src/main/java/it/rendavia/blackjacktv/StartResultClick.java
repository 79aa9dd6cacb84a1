/*
 * Click handler that plays the click sound when music is on, then opens the result screen with
 * "resultTotal" set to the fixed value 8 and closes the start screen.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class StartResultClick implements View.OnClickListener{

final Start start;
	
	StartResultClick(Start aThis) {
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
    	Intent intent = new Intent(start, Result.class);
    	intent.putExtra("resultTotal", 8);
    	start.startActivity(intent);
    	start.finish();
    }
		
}
