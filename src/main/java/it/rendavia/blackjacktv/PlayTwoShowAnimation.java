package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayTwoShowAnimation implements Animation.AnimationListener {
    final PlayTwo activity;

   PlayTwoShowAnimation(PlayTwo caller) {
        super();
        activity=caller;
    }

    /**
     * Moves play one forward only after the show animation has finished.
     */
    public void onAnimationEnd(Animation animation) {
        activity.checkPlayOneProgress();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
