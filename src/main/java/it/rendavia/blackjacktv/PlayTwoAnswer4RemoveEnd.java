/*
 * Listener that lets PlayTwo reassess player two's turn only after an animation has completely
 * finished.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayTwoAnswer4RemoveEnd implements Animation.AnimationListener {
    /**
     * The only reference kept; checkPlayTwoProgress is also reached from PlayTwoCardNoClick, so a
     * change to it affects that path too.
     */
    final PlayTwo activity;

    PlayTwoAnswer4RemoveEnd(PlayTwo caller) {
        super();
        activity=caller;
    }

    /**
     * Play two progress is checked only after the fade completes.
     */
    public void onAnimationEnd(Animation animation) {
        activity.checkPlayTwoProgress();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
