/*
 * Click handler for PlayPoint's card panel that stops dealing and lets the activity decide whether
 * play continues.
 */
package it.rendavia.blackjacktv;

import android.view.View;

/**
 * Closes the card panel first, then rechecks whether the game is over.
 */
class PlayPointCardNoClick implements View.OnClickListener {

  /**
   * The activity whose panel and game-over check this handler uses.
   */
  private final PlayPoint point;

  PlayPointCardNoClick(PlayPoint point) {
    this.point = point;
  }

  @Override
  public void onClick(View v) {
    point.cardLayout.setVisibility(View.GONE);
    point.checkGameOver();
  }
}
