package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoCloseButtonClick implements View.OnClickListener {
    final PlayTwo activity;

    PlayTwoCloseButtonClick(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Hides card layout one and checks progress instead of dealing a card.
        activity.cardLayoutOne.setVisibility(View.GONE);
        activity.checkPlayOneProgress();
    }
}
