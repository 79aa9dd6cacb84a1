/*
 * Click handler that forwards a tap to handlePlayOneAnswer1 on the PlayTwo activity, but only
 * while that answer is enabled.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayOneAnswer1Click implements android.view.View.OnClickListener {
    /**
     * The flag is read on every click, so the activity can switch it at any moment.
     */
    final PlayTwo activity;

   PlayOneAnswer1Click(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Clicks do nothing while roundOneEnabledA is false, so a disabled answer never registers.
        if (activity.roundOneEnabledA) {
            activity.handlePlayOneAnswer1();
        }
    }
}
