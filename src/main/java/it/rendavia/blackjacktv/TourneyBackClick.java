/*
 * Click handler that plays the click sound when music is on, then opens the start screen and
 * closes the tournament screen.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class TourneyBackClick implements View.OnClickListener{

final Tourney t;
	
	TourneyBackClick(Tourney t) {
		super();
		this.t = t;
	}

	@Override
    public void onClick(View view) 
    {
		try
		{
			if (BlackjackUtils.musicOn == 1)
			{
				t.clickSound.start();
			}
		} catch (Exception ignored)
		{
				
		}
    	Intent intent = new Intent(t, Start.class);
    	t.startActivity(intent);
    	t.finish();
    }
		
}
