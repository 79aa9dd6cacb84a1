/*
 * Leaves the PlayPoint screen: plays the click sound when musicOn is 1, cancels the clock task and
 * the question timer, then starts Start and finishes PlayPoint.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class PlayPointExitClick implements View.OnClickListener {

  private final PlayPoint point;

  PlayPointExitClick(PlayPoint point) {
    this.point = point;
  }

  @Override
  public void onClick(View v) {
    try {
      if (BlackjackUtils.musicOn == 1) point.clickSound.start();
    } catch (Exception e) {
    }
    // Each step has its own try block, so an exception from one, such as a null field, does not
    // stop the others or the exit.
    try {
      point.gameClockTask.cancel(true);
    } catch (Exception e) {
    }
    try {
      point.questionTimer.cancel();
    } catch (Exception e) {
    }
    Intent i = new Intent(point, Start.class);
    point.startActivity(i);
    point.finish();
  }
}
