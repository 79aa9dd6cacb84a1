/*
 * Countdown for PlayTwo's second hand whose ticks are ignored; when it finishes, it cancels
 * timerTwo and calls advancePlayTwo.
 */
package it.rendavia.blackjacktv;

import android.os.CountDownTimer;

class PlayTwoCountdownSecond extends CountDownTimer {

  private final PlayTwo two;

  PlayTwoCountdownSecond(PlayTwo two, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.two = two;
  }

  @Override
  public void onTick(long arg0) {
  }

  @Override
  public void onFinish() {
    two.timerTwo.cancel();
    two.advancePlayTwo();
  }
}
