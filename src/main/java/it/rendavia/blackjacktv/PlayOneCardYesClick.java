/*
 * Click handler that takes player one from PlayTwo's first card panel straight to dealing a card.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayOneCardYesClick implements View.OnClickListener {
    final PlayTwo activity;

   PlayOneCardYesClick(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Hide card layout one first, then deal the first card.
        activity.cardLayoutOne.setVisibility(View.GONE);
        // Called after the panel is hidden, so the deal starts with the panel already gone.
        activity.dealCardOne();
    }
}
