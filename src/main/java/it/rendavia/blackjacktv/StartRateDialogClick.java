package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Dialog button that saves a "don't ask again" choice. A src of 6 sets "norate"; any other src
 * sets "noSign".
 */
class StartRateDialogClick implements View.OnClickListener{

final Start start;
private final int src;
private final SharedPreferences.Editor w1;
private final Dialog d;
	
	StartRateDialogClick(Start aThis, int src, SharedPreferences.Editor w1, Dialog d) {
		super();
		this.start = aThis;
		this.src = src;
		this.w1 = w1;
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
    		w1.putBoolean("norate", true);
            w1.commit();
    		// Clearing signInPrompted lets the start screen open another dialog later.
    		start.signInPrompted = false;
            d.dismiss();
    	} 
    	else 
    	{
    		w1.putBoolean("noSign", true);
            w1.commit();
        	start.signInPrompted = false;
            d.dismiss();
    	}
    }
		
}
