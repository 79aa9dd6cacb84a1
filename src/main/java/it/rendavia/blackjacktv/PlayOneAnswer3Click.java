/*
 * Click handler that forwards a tap to handlePlayOneAnswer3 on the PlayTwo activity, but only
 * while that answer is enabled.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayOneAnswer3Click implements android.view.View.OnClickListener {
    /**
     * The flag is read on every click, so the activity can switch it at any moment.
     */
    final PlayTwo activity;

   PlayOneAnswer3Click(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Clicks do nothing while roundOneEnabledC is false, so a disabled answer never registers.
        if (activity.roundOneEnabledC) {
            activity.handlePlayOneAnswer3();
        }
    }
}
