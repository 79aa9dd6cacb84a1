/*
 * Listener that lets PlayTwo reassess player one's turn only after an animation has completely
 * finished.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayOneAnswer4RemoveEnd implements Animation.AnimationListener {
    /**
     * The only reference kept; checkPlayOneProgress is also reached from PlayOneCardNoClick and
     * PlayTwoProgressTask, so a change to it affects those paths too.
     */
    final PlayTwo activity;

   PlayOneAnswer4RemoveEnd(PlayTwo caller) {
        super();
        activity=caller;
    }

    /**
     * Play one progress is checked only when the step animation ends.
     */
    public void onAnimationEnd(Animation animation) {
        activity.checkPlayOneProgress();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
