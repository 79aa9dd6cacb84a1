/*
 * Handles taps on the third answer, passing them to PlayPoint only while canAnswer3 is true.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayPointAnswer3Click implements View.OnClickListener {

  private final PlayPoint point;

  PlayPointAnswer3Click(PlayPoint point) {
    this.point = point;
  }

  @Override
  public void onClick(View v) {
    if (point.canAnswer3) point.onAnswer3Chosen();
  }
}
