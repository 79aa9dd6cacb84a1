/*
 * Drives a two-part card flip on one of PlayPoint's five card slots, picked by cardStage from 1 to
 * 5. When toMiddleAnim ends, the slot gets its image and fromMiddleAnim starts on the same view.
 * Any other animation ending toggles showCardFace. In both cases, a hand over 21 starts a bust
 * timer that later empties the hand; otherwise cardStage moves on. checkGameOver then runs every
 * time.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayPointCardFlipListener implements Animation.AnimationListener {

  final PlayPoint point;

  PlayPointCardFlipListener(PlayPoint point) {
    this.point = point;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // First half ended. The slot shows lastCard while showCardFace is true, otherwise the red back.
    // Then the second half is played on the same view.
    if (animation == point.toMiddleAnim) {
      if (point.showCardFace) {
        if (point.cardStage == 1) point.cardView1.setImageResource(point.lastCard);
        else if (point.cardStage == 2) point.cardView2.setImageResource(point.lastCard);
        else if (point.cardStage == 3) point.cardView3.setImageResource(point.lastCard);
        else if (point.cardStage == 4) point.cardView4.setImageResource(point.lastCard);
        else if (point.cardStage == 5) point.cardView5.setImageResource(point.lastCard);
      } else {
        if (point.cardStage == 1) point.cardView1.setImageResource(R.drawable.retrored);
        else if (point.cardStage == 2) point.cardView2.setImageResource(R.drawable.retrored);
        else if (point.cardStage == 3) point.cardView3.setImageResource(R.drawable.retrored);
        else if (point.cardStage == 4) point.cardView4.setImageResource(R.drawable.retrored);
        else if (point.cardStage == 5) point.cardView5.setImageResource(R.drawable.retrored);
      }
      // The finished first half is cleared before fromMiddleAnim is attached and started on the
      // same slot; a cardStage outside 1 to 5 starts nothing, so no second half follows.
      if (point.cardStage == 1) {
        point.cardView1.clearAnimation();
        point.cardView1.setAnimation(point.fromMiddleAnim);
        point.cardView1.startAnimation(point.fromMiddleAnim);
      } else if (point.cardStage == 2) {
        point.cardView2.clearAnimation();
        point.cardView2.setAnimation(point.fromMiddleAnim);
        point.cardView2.startAnimation(point.fromMiddleAnim);
      } else if (point.cardStage == 3) {
        point.cardView3.clearAnimation();
        point.cardView3.setAnimation(point.fromMiddleAnim);
        point.cardView3.startAnimation(point.fromMiddleAnim);
      } else if (point.cardStage == 4) {
        point.cardView4.clearAnimation();
        point.cardView4.setAnimation(point.fromMiddleAnim);
        point.cardView4.startAnimation(point.fromMiddleAnim);
      } else if (point.cardStage == 5) {
        point.cardView5.clearAnimation();
        point.cardView5.setAnimation(point.fromMiddleAnim);
        point.cardView5.startAnimation(point.fromMiddleAnim);
      }
    } else {
      // Any other animation ending flips showCardFace, so the next flip shows the opposite side.
      point.showCardFace = !point.showCardFace;
    }
    // A bust, such as a handScore of 22, leaves cardStage unchanged and schedules
    // PlayPointCardTimer for 2000 ms with 1000 ms ticks; when that timer finishes, it empties the
    // hand and resets cardStage to 0.
    if (point.handScore > 21) {
      try {
        // The timer is stored in bustTimer because PlayPointCardTimer cancels itself through that
        // field; any exception from creating or starting it is swallowed.
        point.bustTimer = new PlayPointCardTimer(this, 2000, 1000);
        point.bustTimer.start();
      } catch (Exception ignored) {
      }
    } else {
      // Only a hand of 21 or less moves on to the next card slot.
      point.cardStage++;
    }
    // Runs after every animation end, bust or not, so the game state is rechecked after each half
    // of the flip.
    point.checkGameOver();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
