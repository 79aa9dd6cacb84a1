/*
 * Drives the two-part card flip for PlayTwo's first hand across five slots, picked by handStageOne
 * from 1 to 5. When dealInAnimOne ends, the slot's image is set and dealOutAnimOne starts on the
 * same view. Any other animation ending toggles showCardFaceOne. Afterwards a handOneTotal over 21
 * starts a bust timer that later empties the hand; otherwise handStageOne moves on.
 * checkPlayOneProgress runs after every end.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayTwoCardFlipListener implements Animation.AnimationListener {

  final PlayTwo two;

  PlayTwoCardFlipListener(PlayTwo two) {
    this.two = two;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // First half ended. The slot shows lastDealtCardOne while showCardFaceOne is true, otherwise
    // the red back. Then dealOutAnimOne plays on the same view.
    if (animation == two.dealInAnimOne) {
      if (two.showCardFaceOne) {
        if (two.handStageOne == 1) {
          two.handOneCard1.setImageResource(two.lastDealtCardOne);
        } else if (two.handStageOne == 2) {
          two.handOneCard2.setImageResource(two.lastDealtCardOne);
        } else if (two.handStageOne == 3) {
          two.handOneCard3.setImageResource(two.lastDealtCardOne);
        } else if (two.handStageOne == 4) {
          two.handOneCard4.setImageResource(two.lastDealtCardOne);
        } else if (two.handStageOne == 5) {
          two.handOneCard5.setImageResource(two.lastDealtCardOne);
        }
      } else {
        if (two.handStageOne == 1) {
          two.handOneCard1.setImageResource(R.drawable.retrored);
        } else if (two.handStageOne == 2) {
          two.handOneCard2.setImageResource(R.drawable.retrored);
        } else if (two.handStageOne == 3) {
          two.handOneCard3.setImageResource(R.drawable.retrored);
        } else if (two.handStageOne == 4) {
          two.handOneCard4.setImageResource(R.drawable.retrored);
        } else if (two.handStageOne == 5) {
          two.handOneCard5.setImageResource(R.drawable.retrored);
        }
      }
      // The finished first half is cleared before dealOutAnimOne is attached and started on the
      // same slot; a handStageOne outside 1 to 5 starts no second half.
      if (two.handStageOne == 1) {
        two.handOneCard1.clearAnimation();
        two.handOneCard1.setAnimation(two.dealOutAnimOne);
        two.handOneCard1.startAnimation(two.dealOutAnimOne);
      } else if (two.handStageOne == 2) {
        two.handOneCard2.clearAnimation();
        two.handOneCard2.setAnimation(two.dealOutAnimOne);
        two.handOneCard2.startAnimation(two.dealOutAnimOne);
      } else if (two.handStageOne == 3) {
        two.handOneCard3.clearAnimation();
        two.handOneCard3.setAnimation(two.dealOutAnimOne);
        two.handOneCard3.startAnimation(two.dealOutAnimOne);
      } else if (two.handStageOne == 4) {
        two.handOneCard4.clearAnimation();
        two.handOneCard4.setAnimation(two.dealOutAnimOne);
        two.handOneCard4.startAnimation(two.dealOutAnimOne);
      } else if (two.handStageOne == 5) {
        two.handOneCard5.clearAnimation();
        two.handOneCard5.setAnimation(two.dealOutAnimOne);
        two.handOneCard5.startAnimation(two.dealOutAnimOne);
      }
    } else {
      // Any other animation ending flips showCardFaceOne, so the next flip shows the other side.
      two.showCardFaceOne = !two.showCardFaceOne;
    }
    // A bust, such as a total of 23, keeps handStageOne where it is and starts PlayTwoCardTimer
    // for 2000 ms with 1000 ms ticks; when it finishes, it clears handOneCards and resets the
    // stage to 0.
    if (two.handOneTotal > 21) {
      try {
        // The timer is kept in bustTimerOne because PlayTwoCardTimer cancels itself through that
        // field; any exception from creating or starting it is swallowed.
        two.bustTimerOne = new PlayTwoCardTimer(this, 2000, 1000);
        two.bustTimerOne.start();
      } catch (Exception ignored) {
      }
    } else {
      // Only a first hand of 21 or less moves on to its next slot.
      two.handStageOne++;
    }
    // Called after each animation end, whether or not the hand is bust, so hand one's progress is
    // rechecked after both halves of a flip.
    two.checkPlayOneProgress();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
