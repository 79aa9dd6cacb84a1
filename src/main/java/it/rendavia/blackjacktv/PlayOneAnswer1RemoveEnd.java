/*
 * Listener that lets PlayTwo reassess player one's turn only after an animation has completely
 * finished.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

/**
 * Rechecks player one's progress when the animation ends; start and repeat are ignored.
 */
class PlayOneAnswer1RemoveEnd implements Animation.AnimationListener {

  /**
   * The only reference this listener keeps; it has no state of its own.
   */
  private final PlayTwo two;

  PlayOneAnswer1RemoveEnd(PlayTwo two) {
    this.two = two;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // checkPlayOneProgress is also called by PlayOneCardNoClick and PlayTwoProgressTask, so a
    // change to it affects those paths too.
    two.checkPlayOneProgress();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
