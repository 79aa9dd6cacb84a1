/*
 * Click handler for PlayPoint's card panel that goes on dealing instead of stopping.
 */
package it.rendavia.blackjacktv;

import android.view.View;

/**
 * Closes the card panel first, then deals the next card.
 */
class PlayPointCardYesClick implements View.OnClickListener {

  /**
   * The activity whose panel and deal step this handler uses.
   */
  private final PlayPoint point;

  PlayPointCardYesClick(PlayPoint point) {
    this.point = point;
  }

  @Override
  public void onClick(View v) {
    point.cardLayout.setVisibility(View.GONE);
    point.dealNextCard();
  }
}
