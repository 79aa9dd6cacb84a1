package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayTwoSlideAnimation implements Animation.AnimationListener {
    final PlayTwo activity;

    PlayTwoSlideAnimation(PlayTwo caller) {
        super();
        activity=caller;
    }

    /**
     * Waits for the slide to end before checking play two progress.
     */
    public void onAnimationEnd(Animation animation) {
        activity.checkPlayTwoProgress();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
