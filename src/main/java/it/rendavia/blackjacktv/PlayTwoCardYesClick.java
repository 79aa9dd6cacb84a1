/*
 * Click handler that takes player two from PlayTwo's second card panel straight to dealing a card.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoCardYesClick implements View.OnClickListener {
    final PlayTwo activity;

    PlayTwoCardYesClick(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Hide card layout two first, then deal the second card.
        activity.cardLayoutTwo.setVisibility(View.GONE);
        // Called after the panel is hidden, so the deal starts with the panel already gone.
        activity.dealCardTwo();
    }
}
