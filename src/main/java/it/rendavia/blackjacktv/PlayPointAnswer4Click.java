/*
 * Handles taps on the fourth answer, passing them to PlayPoint only while canAnswer4 is true.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayPointAnswer4Click implements View.OnClickListener {

  private final PlayPoint point;

  PlayPointAnswer4Click(PlayPoint point) {
    this.point = point;
  }

  @Override
  public void onClick(View v) {
    if (point.canAnswer4) point.onAnswer4Chosen();
  }
}
