package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoCloseBannerClick implements View.OnClickListener {
    final PlayTwo activity;

   PlayTwoCloseBannerClick(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Hide card layout one first, then deal the first card.
        activity.cardLayoutOne.setVisibility(View.GONE);
        activity.dealCardOne();
    }
}
