/*
 * Listener that lets PlayTwo reassess player one's turn only after an animation has completely
 * finished.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayOneAnswer2RemoveEnd implements Animation.AnimationListener {
    /**
     * The only reference kept; checkPlayOneProgress is also reached from PlayOneCardNoClick and
     * PlayTwoProgressTask, so a change to it affects those paths too.
     */
    final PlayTwo activity;

   PlayOneAnswer2RemoveEnd(PlayTwo caller) {
        super();
        activity=caller;
    }

    /**
     * checkPlayOneProgress runs only after the reveal finishes; start and repeat do nothing.
     */
    public void onAnimationEnd(Animation animation) {
        activity.checkPlayOneProgress();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
