/*
 * Handles taps on the fourth answer, passing them to PlayTwo only while roundTwoEnabledD is true.
 */
package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoAnswer4Click implements View.OnClickListener {

  private final PlayTwo two;

  PlayTwoAnswer4Click(PlayTwo two) {
    this.two = two;
  }

  @Override
  public void onClick(View v) {
    if (two.roundTwoEnabledD) two.handlePlayTwoAnswer4();
  }
}
