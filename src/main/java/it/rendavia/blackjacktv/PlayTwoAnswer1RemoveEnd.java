/*
 * Listener that lets PlayTwo reassess player two's turn only after an animation has completely
 * finished.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayTwoAnswer1RemoveEnd implements Animation.AnimationListener {
    /**
     * The only reference kept; checkPlayTwoProgress is also reached from PlayTwoCardNoClick, so a
     * change to it affects that path too.
     */
    final PlayTwo activity;

   PlayTwoAnswer1RemoveEnd(PlayTwo caller) {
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
