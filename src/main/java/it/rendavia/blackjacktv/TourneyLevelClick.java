/*
 * Handles taps on the tournament level list. An unlocked level ("levelLock" is "0") sets the
 * current level, prepares the phase sequence and opens the points game with it; a locked level
 * only shows a long toast.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;

class TourneyLevelClick implements AdapterView.OnItemClickListener{

final Tourney t;
	
	TourneyLevelClick(Tourney t) {
		super();
		this.t = t;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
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
    	HashMap<String, String> map = new HashMap<String, String>();
		// The tapped row's data is read from the tournament's levelItems at the same position.
		map = (HashMap<String, String>) t.levelItems.get(position);
    	if(String.valueOf(map.get("levelLock")).equals("0"))
    	{
    		Intent intent = new Intent(t, PlayPoint.class);
    		// currentLevel is set from "levelId" before initPhase runs and levelSequence is passed
    		// as "levelPhase1".
    		BlackjackUtils.currentLevel = Integer.valueOf(map.get("levelId"));
    		t.initPhase();
    		intent.putExtra("levelPhase1", t.levelSequence);
    		t.startActivity(intent);
    		t.finish();
    	}
    	else
    	{
    		// The message joins the level title, the level id, the level message and the block
    		// text, each followed by a space.
    		String tMessage = view.getContext().getResources().getString(R.string.play_level_title) + " ";
    		tMessage += String.valueOf(map.get("levelId")) + " ";
    		tMessage += view.getContext().getResources().getString(R.string.play_level_message) + " ";	
    		Toast.makeText(view.getContext(), tMessage + view.getContext().getResources().getString(R.string.tourney_level_block), Toast.LENGTH_LONG).show();
    	}
	}
		
}
