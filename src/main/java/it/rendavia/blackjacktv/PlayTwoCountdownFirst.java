/*
 * Countdown for PlayTwo's first hand whose ticks are ignored; when it finishes, it cancels
 * timerOne and calls advancePlayOne.
 */
package it.rendavia.blackjacktv;

import android.os.CountDownTimer;

class PlayTwoCountdownFirst extends CountDownTimer {

  private final PlayTwo two;

  PlayTwoCountdownFirst(PlayTwo two, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.two = two;
  }

  @Override
  public void onTick(long arg0) {
  }

  @Override
  public void onFinish() {
    two.timerOne.cancel();
    two.advancePlayOne();
  }
}
