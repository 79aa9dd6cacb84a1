/*
 * Handles taps on the second answer, passing them to PlayTwo only while roundTwoEnabledB is true.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoAnswer2Click implements View.OnClickListener {

  private final PlayTwo two;

  PlayTwoAnswer2Click(PlayTwo two) {
    this.two = two;
  }

  @Override
  public void onClick(View v) {
    if (two.roundTwoEnabledB) two.handlePlayTwoAnswer2();
  }
}
