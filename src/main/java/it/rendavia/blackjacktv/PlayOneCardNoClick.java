/*
 * Click handler that closes PlayTwo's first card panel and lets checkPlayOneProgress decide what
 * happens next.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayOneCardNoClick implements View.OnClickListener {
    final PlayTwo activity;

    PlayOneCardNoClick(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Hides card layout one and checks progress instead of dealing a card.
        activity.cardLayoutOne.setVisibility(View.GONE);
        // Called after the panel is hidden, so the check already sees it gone.
        activity.checkPlayOneProgress();
    }
}
