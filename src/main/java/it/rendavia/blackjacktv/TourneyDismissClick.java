/*
 * Click handler that plays the click sound when music is on and then only closes the dialog it was
 * built with.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.view.View;

class TourneyDismissClick implements View.OnClickListener{

final Tourney t;
private final Dialog d;
	
	TourneyDismissClick(Tourney t, Dialog d) {
		super();
		this.t = t;
		this.d = d;
	}

	@Override
	public void onClick(View button) 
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
		d.dismiss();
	}
		
}
