/*
 * Handles taps on the second answer, passing them to PlayPoint only while canAnswer2 is true.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayPointAnswer2Click implements View.OnClickListener {

  private final PlayPoint point;

  PlayPointAnswer2Click(PlayPoint point) {
    this.point = point;
  }

  @Override
  public void onClick(View v) {
    if (point.canAnswer2) point.onAnswer2Chosen();
  }
}
