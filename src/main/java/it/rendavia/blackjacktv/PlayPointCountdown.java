/*
 * Countdown whose ticks are ignored; when it finishes, it cancels PlayPoint's questionTimer and
 * restarts the game.
 */
package it.rendavia.blackjacktv;

import android.os.CountDownTimer;

class PlayPointCountdown extends CountDownTimer {

  private final PlayPoint point;

  PlayPointCountdown(PlayPoint point, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.point = point;
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }

  @Override
  public void onFinish() {
    point.questionTimer.cancel();
    point.restartGame();
  }
}
