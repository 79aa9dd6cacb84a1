package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.Games;

class PlayInternetInviteClick implements View.OnClickListener{

final PlayInternet playInternet;
	
	PlayInternetInviteClick(PlayInternet aThis) {
		super();
		this.playInternet = aThis;
	}

	@Override
    public void onClick(View view) 
    {
		try
		{
			if (BlackjackUtils.musicOn == 1)
			{
				playInternet.clickSound.start();
			}
		} catch (Exception ignored)
		{
				
		}
		// Opens the Play Games invitation inbox. The result returns to PlayInternet under
		// RC_INVITATION_BOX, and the waiting layout stays visible meanwhile.
		Intent intent =  Games.Invitations.getInvitationInboxIntent(playInternet.getApiClient());
		playInternet.setWaitingLayoutVisible(true);
        playInternet.startActivityForResult(intent, PlayInternet.RC_INVITATION_BOX);
    }
		
}
