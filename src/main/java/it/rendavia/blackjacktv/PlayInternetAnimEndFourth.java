/*
 * Listener that hands control back to the PlayInternet activity once an animation has fully run,
 * ending the current round.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

/**
 * Ends the round only when the animation completes; start and repeat callbacks do nothing.
 */
class PlayInternetAnimEndFourth implements Animation.AnimationListener {
    /**
     * Kept so the end callback can reach the activity that owns the round.
     */
    final PlayInternet playInternet;

    PlayInternetAnimEndFourth(PlayInternet playInternet) {
        this.playInternet = playInternet;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Fires once each time the animation this listener is attached to completes.
        this.playInternet.finishRound();
    }
}
