/*
 * Leaves the PlayTwo screen: plays the click sound when musicOn is 1, cancels the clock task and
 * both hand timers, then starts Start and finishes PlayTwo.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

class PlayTwoExitClick implements View.OnClickListener {

  private final PlayTwo two;

  PlayTwoExitClick(PlayTwo two) {
    this.two = two;
  }

  @Override
  public void onClick(View v) {
    try {
      if (BlackjackUtils.musicOn == 1) two.clickSound.start();
    } catch (Exception e) {
    }
    // Each cancel sits in its own try block, so an exception from one, such as a null timer, does
    // not skip the rest or the exit.
    try {
      two.gameClockTask.cancel(true);
    } catch (Exception e) {
    }
    try {
      two.timerOne.cancel();
    } catch (Exception e) {
    }
    try {
      two.timerTwo.cancel();
    } catch (Exception e) {
    }
    Intent i = new Intent(two, Start.class);
    two.startActivity(i);
    two.finish();
  }
}
