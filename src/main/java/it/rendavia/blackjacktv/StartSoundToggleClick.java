/*
 * Click handler that toggles music between on (1) and off (0), swaps the sound button's icon to
 * match and saves the new value under "checkMusic".
 */
package it.rendavia.blackjacktv;

import android.view.View;

class StartSoundToggleClick implements View.OnClickListener{

final Start start;
	
	StartSoundToggleClick(Start aThis) {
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
				start.soundButton.setImageResource(R.drawable.sound_disabled);
				BlackjackUtils.musicOn = 0;
			} 
			else 
			{
				start.soundButton.setImageResource(R.drawable.sound);
				BlackjackUtils.musicOn = 1;
				// The click sound plays only when music is being turned on, since it is silent
				// while off.
				start.clickSound.start();
			}
			// An exception anywhere in the try also skips this save.
			start.editor.putInt("checkMusic", BlackjackUtils.musicOn);
	        start.editor.commit();
		} catch (Exception ignored)
		{
				
		}
    }
		
}
