/*
 * Click handler for a start-screen dialog button that turns a prompt off for good. For source 6 it
 * stores "norate" as true; for any other source it stores "noSign" as true. Both commit, clear
 * signInPrompted and close the dialog.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class StartRateDialogClick implements View.OnClickListener{

final Start start;
private final int src;
private final SharedPreferences.Editor editor;
private final Dialog d;
	
	StartRateDialogClick(Start aThis, int src, SharedPreferences.Editor editor, Dialog d) {
		super();
		this.start = aThis;
		this.src = src;
		this.editor = editor;
		this.d = d;
	}

	@Override
    public void onClick(View v) 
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
    	if(this.src == 6)
    	{
    		editor.putBoolean("norate", true);
            editor.commit();
    		// Clearing signInPrompted lets the start screen open another dialog later.
    		start.signInPrompted = false;
            d.dismiss();
    	} 
    	else 
    	{
    		// Any source other than 6, such as the sign-in dialog's source 1, records "noSign"
    		// instead.
    		editor.putBoolean("noSign", true);
            editor.commit();
        	start.signInPrompted = false;
            d.dismiss();
    	}
    }
		
}
