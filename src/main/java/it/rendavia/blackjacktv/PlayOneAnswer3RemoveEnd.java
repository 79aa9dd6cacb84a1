/*
 * Listener that lets PlayTwo reassess player one's turn only after an animation has completely
 * finished.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayOneAnswer3RemoveEnd implements Animation.AnimationListener {
    /**
     * The only reference kept; checkPlayOneProgress is also reached from PlayOneCardNoClick and
     * PlayTwoProgressTask, so a change to it affects those paths too.
     */
    final PlayTwo activity;

   PlayOneAnswer3RemoveEnd(PlayTwo caller) {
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
