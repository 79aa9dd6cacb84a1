/*
 * One-shot delay started on a bust. When the countdown finishes, it empties PlayPoint's hand,
 * cancels the stored bustTimer, sets cardStage back to 0 and redraws the card views; ticks do
 * nothing.
 */
package it.rendavia.blackjacktv;

import android.os.CountDownTimer;

class PlayPointCardTimer extends CountDownTimer {

  private final PlayPointCardFlipListener flipListener;

  PlayPointCardTimer(PlayPointCardFlipListener flipListener, long millisInFuture,
      long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.flipListener = flipListener;
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }

  @Override
  public void onFinish() {
    flipListener.point.handCards.clear();
    flipListener.point.bustTimer.cancel();
    flipListener.point.cardStage = 0;
    flipListener.point.updateCardViews();
  }
}
