/*
 * Click handler for the start screen's online play button. A signed-in user goes straight to the
 * online game in normal mode; otherwise a sign-in dialog opens, at most one at a time.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class StartInternetPlayClick implements View.OnClickListener{

final Start start;
	
	StartInternetPlayClick(Start aThis) {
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
    	if(start.isSignedIn())
        {
        	BlackjackUtils.gameMode = "normal";
        	// The "level" extra is sent as an empty string, and the start screen closes after
        	// launching.
        	Intent intent = new Intent(start, PlayInternet.class);
        	intent.putExtra("level", "");		        	
        	start.startActivity(intent);
        	start.finish();
        }
        else
        {
        	// signInPrompted stops repeated clicks from stacking prompts. The dialog's buttons
        	// clear it again.
        	if (!start.signInPrompted)
        	{
	        	start.signInPrompted = true;
	    		// The dialog gets a title, a message, three button labels, the start screen's
	    		// editor and source 1.
	    		start.window(view.getContext(), start.getString(R.string.start_auth_title), start.getString(R.string.start_auth_message), start.getString(R.string.start_auth_button), start.getString(R.string.start_auth_no), start.getString(R.string.start_auth_never), start.editor, 1);
        	}
        }
    }
		
}
