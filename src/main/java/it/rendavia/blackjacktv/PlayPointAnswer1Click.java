/*
 * Handles taps on the first answer, passing them to PlayPoint only while canAnswer1 is true.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayPointAnswer1Click implements View.OnClickListener {

  private final PlayPoint point;

  PlayPointAnswer1Click(PlayPoint point) {
    this.point = point;
  }

  @Override
  public void onClick(View v) {
    if (point.canAnswer1) point.onAnswer1Chosen();
  }
}
