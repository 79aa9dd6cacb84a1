/*
 * Click handler that moves the PlayInternet round from the card panel to dealing a player card.
 */
package it.rendavia.blackjacktv;

import android.view.View;

/**
 * Hides the card layout first, then deals the next player card.
 */
class PlayInternetCardYesClick implements View.OnClickListener{

/**
 * The activity whose card panel and deal step this handler drives.
 */
final PlayInternet playInternet;
	
	PlayInternetCardYesClick(PlayInternet aThis) {
		super();
		this.playInternet = aThis;
	}

	@Override
    public void onClick(View view) 
    {
		playInternet.cardLayout.setVisibility(View.GONE);
		playInternet.dealPlayerCard();
    }
		
}
