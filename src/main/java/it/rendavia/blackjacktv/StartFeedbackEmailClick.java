/*
 * Click handler for a start-screen dialog button: it always clears signInPrompted and closes the
 * dialog, then, unless the source code is 1 or 6, opens an email chooser addressed to the support
 * address.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class StartFeedbackEmailClick implements View.OnClickListener{

final Start start;
	private final Dialog dialog;
	private final int src;
	
	StartFeedbackEmailClick(Start aThis, Dialog dialog, int src) {
		super();
		this.start = aThis;
		this.dialog = dialog;
		this.src = src;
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
		start.signInPrompted = false;
        dialog.dismiss();
        // Sources 1 and 6 only close the dialog; every other value goes on to compose the email.
        if(src == 1 || src == 6)
        {
        }
        else
        {
        	// Plain-text send intent with the support address as recipient, a localized subject
        	// and an empty body, shown through a chooser with a localized title.
        	Intent sendIntentEmail = new Intent(Intent.ACTION_SEND);
        	sendIntentEmail.setType("text/plain");
        	sendIntentEmail.putExtra(Intent.EXTRA_EMAIL, new String[] { BlackjackUtils.supportEmail });
        	sendIntentEmail.putExtra(Intent.EXTRA_SUBJECT, start.getString(R.string.setting_objectEmail));
        	sendIntentEmail.putExtra(Intent.EXTRA_TEXT, "");
        	try 
            {
                start.startActivity(Intent.createChooser(sendIntentEmail, start.getResources().getString(R.string.setting_sendEmail)));
            } 
            catch (ActivityNotFoundException ex)
            {
                // With no app able to send it, a short toast tells the user instead of the screen
                // failing.
                Toast.makeText(view.getContext(), R.string.setting_noEmail, Toast.LENGTH_SHORT).show();
            }
        }
    }
		
}
