package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayTwoDismissAnimation implements Animation.AnimationListener {
    final PlayTwo activity;

   PlayTwoDismissAnimation(PlayTwo caller) {
        super();
        activity=caller;
    }

    /**
     * Only the end event matters: progress is checked once the dismiss has finished.
     */
    public void onAnimationEnd(Animation animation) {
        activity.checkPlayTwoProgress();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
