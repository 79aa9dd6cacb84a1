/*
 * One-shot delay started when PlayTwo's second hand busts. When it finishes, it clears
 * handTwoCards, cancels bustTimerTwo, sets handStageTwo to 0 and redraws that hand; ticks do
 * nothing.
 */
package it.rendavia.blackjacktv;

import android.os.CountDownTimer;

class PlayTwoCardTimerSecond extends CountDownTimer {

  private final PlayTwoCardFlipListenerSecond flipListener;

  PlayTwoCardTimerSecond(PlayTwoCardFlipListenerSecond flipListener, long millisInFuture,
      long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.flipListener = flipListener;
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }

  @Override
  public void onFinish() {
    flipListener.two.handTwoCards.clear();
    flipListener.two.bustTimerTwo.cancel();
    flipListener.two.handStageTwo = 0;
    flipListener.two.refreshHandTwo();
  }
}
