/*
 * Handles taps on the first answer, passing them to PlayTwo only while roundTwoEnabledA is true.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoAnswer1Click implements View.OnClickListener {

  private final PlayTwo two;

  PlayTwoAnswer1Click(PlayTwo two) {
    this.two = two;
  }

  @Override
  public void onClick(View v) {
    if (two.roundTwoEnabledA) two.handlePlayTwoAnswer1();
  }
}
