/*
 * Click handler for the tournament reset confirmation: for source 10 it clears all saved level
 * progress and returns to the start screen. The dialog is dismissed for any source.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class TourneyResetConfirmClick implements View.OnClickListener{

final Tourney t;
private final int src;
private final Dialog d;
	
	TourneyResetConfirmClick(Tourney t, int src, Dialog d) {
		super();
		this.t = t;
		this.src = src;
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
		if(src == 10)
		{
			// Writes go through the editor that the reset button created, so that click must come
			// first.
			t.prefsEditor.putString("gameComplete", "0");
			// With levelCount 3, levels 1 to 3 get "levelNScore" and "levelNCheck" set to "0" and
			// "levelN" set to "".
			for(int i = 1; i <= t.levelCount; i++)
			{
				t.prefsEditor.putString("level" + i + "Score", "0");
				t.prefsEditor.putString("level" + i + "Check", "0");
				t.prefsEditor.putString("level" + i, "");
			}
			// All changes are committed together before leaving for the start screen.
			t.prefsEditor.commit();
			Intent intent = new Intent(t, Start.class);
			t.startActivity(intent);
			t.finish();
		}
		d.dismiss();
	}
		
}
