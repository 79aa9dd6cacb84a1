/*
 * Click handler for the buttons of the start screen's sign-in dialog. The source code chosen at
 * construction decides the action: 6 opens the app's store page, 10 only closes the dialog, and
 * any other value starts a user-initiated sign-in before closing.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class StartAuthDialogClick implements View.OnClickListener{

final Start start;
private final int src;
private final Context context;
private final Dialog dialog;
	
	StartAuthDialogClick(Start aThis, int src, Context context, Dialog d) {
		super();
		this.start = aThis;
		this.src = src;
		this.context = context;
		this.dialog = d;
	}

	@Override
    public void onClick(View v) 
    {
		// A failing click sound is swallowed, so it never blocks the button's action.
		try
		{
			if (BlackjackUtils.musicOn == 1)
			{
				start.clickSound.start();
			}
		} catch (Exception ignored)
		{
				
		}
    	if(src == 6)
    	{
    		// With no app to open the store page, the prompt still closes.
    		try
    		{
    			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=it.rendavia.blackjacktv")));
    		} catch (ActivityNotFoundException ignored)
    		{
    		}
        	start.signInPrompted = false;
            dialog.dismiss();
    	}
    	else if(src == 10)
        {
        	start.signInPrompted = false;
            dialog.dismiss();
        }
    	else
    	{
    		// prepareSignIn is called before beginUserInitiatedSignIn starts the sign-in flow.
    		start.prepareSignIn();
    		start.beginUserInitiatedSignIn();
        	// Every branch clears signInPrompted before dismissing, so a new dialog can open
        	// afterwards.
        	start.signInPrompted = false;
            dialog.dismiss();
    	}
    }
		
}
