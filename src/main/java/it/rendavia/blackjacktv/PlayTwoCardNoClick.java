/*
 * Click handler that closes PlayTwo's second card panel and lets checkPlayTwoProgress decide what
 * happens next.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoCardNoClick implements View.OnClickListener {
    final PlayTwo activity;

    PlayTwoCardNoClick(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Hides card layout two and moves on through checkPlayTwoProgress, dealing nothing.
        activity.cardLayoutTwo.setVisibility(View.GONE);
        // Called after the panel is hidden, so the check already sees it gone.
        activity.checkPlayTwoProgress();
    }
}
