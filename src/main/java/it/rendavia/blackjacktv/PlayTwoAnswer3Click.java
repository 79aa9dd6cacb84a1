/*
 * Handles taps on the third answer, passing them to PlayTwo only while roundTwoEnabledC is true.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoAnswer3Click implements View.OnClickListener {

  private final PlayTwo two;

  PlayTwoAnswer3Click(PlayTwo two) {
    this.two = two;
  }

  @Override
  public void onClick(View v) {
    if (two.roundTwoEnabledC) two.handlePlayTwoAnswer3();
  }
}
