/*
 * Click handler for the tournament reset button: it plays the click sound when music is on, opens
 * a fresh preferences editor and shows a confirmation dialog with source 10.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class TourneyResetClick implements View.OnClickListener{

final Tourney t;
	
	TourneyResetClick(Tourney t) {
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
		// The editor is kept on the tournament screen so that the confirm handler can write and
		// commit through it.
		t.prefsEditor = t.prefs.edit();
        String gTitle = view.getContext().getResources().getString(R.string.tourney_reboot_title);
    	String gMessage = view.getContext().getResources().getString(R.string.tourney_reboot_message);
    	String gYes = view.getContext().getResources().getString(R.string.tourney_reboot_yes);
    	String gNO = view.getContext().getResources().getString(R.string.tourney_reboot_no);
    	// The third button label is empty and the source is 10, the code the confirm handler
    	// checks before clearing progress.
    	t.window(view.getContext(), gTitle, gMessage, gYes, gNO, "", 10);
    }
		
}
