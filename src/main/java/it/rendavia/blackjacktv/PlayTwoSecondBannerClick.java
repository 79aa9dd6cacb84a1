package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoSecondBannerClick implements View.OnClickListener {
    final PlayTwo activity;

    PlayTwoSecondBannerClick(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Hide card layout two first, then deal the second card.
        activity.cardLayoutTwo.setVisibility(View.GONE);
        activity.dealCardTwo();
    }
}
