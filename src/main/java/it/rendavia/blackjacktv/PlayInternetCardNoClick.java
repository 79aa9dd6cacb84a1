/*
 * Click handler that closes PlayInternet's card panel and ends the round without dealing a card.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayInternetCardNoClick implements View.OnClickListener {
    final PlayInternet playInternet;

    PlayInternetCardNoClick(PlayInternet playInternet) {
        this.playInternet = playInternet;
    }

    @Override
    public void onClick(View v) {
        // Hides the card layout before finishing the round.
        this.playInternet.cardLayout.setVisibility(View.GONE);
        // Called after the panel is set to GONE, so finishRound already sees it hidden.
        this.playInternet.finishRound();
    }
}
