/*
 * One-shot delay started when PlayTwo's first hand busts. When it finishes, it clears
 * handOneCards, cancels bustTimerOne, sets handStageOne to 0 and redraws that hand; ticks do
 * nothing.
 */
package it.rendavia.blackjacktv;

import android.os.CountDownTimer;

class PlayTwoCardTimer extends CountDownTimer {

  private final PlayTwoCardFlipListener flipListener;

  PlayTwoCardTimer(PlayTwoCardFlipListener flipListener, long millisInFuture,
      long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.flipListener = flipListener;
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }

  @Override
  public void onFinish() {
    flipListener.two.handOneCards.clear();
    flipListener.two.bustTimerOne.cancel();
    flipListener.two.handStageOne = 0;
    flipListener.two.refreshHandOne();
  }
}
