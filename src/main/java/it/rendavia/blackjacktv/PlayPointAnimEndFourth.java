/*
 * Animation listener that asks PlayPoint to check whether the game is over each time its animation
 * ends; start and repeat events do nothing.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayPointAnimEndFourth implements Animation.AnimationListener {

  private final PlayPoint point;

  PlayPointAnimEndFourth(PlayPoint point) {
    this.point = point;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    point.checkGameOver();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
