package it.rendavia.blackjacktv;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final PlayInternet playInternet;

    HideViewClickListener(PlayInternet playInternet) {
        this.playInternet = playInternet;
    }

    @Override
    public void onClick(View v) {
        // 8 is View.GONE, hiding the card layout before finishing the round.
        this.playInternet.cardLayout.setVisibility(8);
        this.playInternet.finishRound();
    }
}
