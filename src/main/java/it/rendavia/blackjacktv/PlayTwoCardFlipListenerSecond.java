/*
 * Drives the two-part card flip for PlayTwo's second hand across five slots, picked by
 * handStageTwo from 1 to 5. When dealInAnimTwo ends, the slot's image is set and dealOutAnimTwo
 * starts on the same view. Any other animation ending toggles showCardFaceTwo. Afterwards a
 * handTwoTotal over 21 starts a bust timer that later empties the hand; otherwise handStageTwo
 * moves on. checkPlayTwoProgress runs after every end.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

class PlayTwoCardFlipListenerSecond implements Animation.AnimationListener {

  final PlayTwo two;

  PlayTwoCardFlipListenerSecond(PlayTwo two) {
    this.two = two;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // First half ended. The slot shows lastDealtCardTwo while showCardFaceTwo is true, otherwise
    // the blue back. Then dealOutAnimTwo plays on the same view.
    if (animation == two.dealInAnimTwo) {
      if (two.showCardFaceTwo) {
        if (two.handStageTwo == 1) {
          two.handTwoCard1.setImageResource(two.lastDealtCardTwo);
        } else if (two.handStageTwo == 2) {
          two.handTwoCard2.setImageResource(two.lastDealtCardTwo);
        } else if (two.handStageTwo == 3) {
          two.handTwoCard3.setImageResource(two.lastDealtCardTwo);
        } else if (two.handStageTwo == 4) {
          two.handTwoCard4.setImageResource(two.lastDealtCardTwo);
        } else if (two.handStageTwo == 5) {
          two.handTwoCard5.setImageResource(two.lastDealtCardTwo);
        }
      } else {
        if (two.handStageTwo == 1) {
          two.handTwoCard1.setImageResource(R.drawable.retroblu);
        } else if (two.handStageTwo == 2) {
          two.handTwoCard2.setImageResource(R.drawable.retroblu);
        } else if (two.handStageTwo == 3) {
          two.handTwoCard3.setImageResource(R.drawable.retroblu);
        } else if (two.handStageTwo == 4) {
          two.handTwoCard4.setImageResource(R.drawable.retroblu);
        } else if (two.handStageTwo == 5) {
          two.handTwoCard5.setImageResource(R.drawable.retroblu);
        }
      }
      // The finished first half is cleared before dealOutAnimTwo is attached and started on the
      // same slot; a handStageTwo outside 1 to 5 starts no second half.
      if (two.handStageTwo == 1) {
        two.handTwoCard1.clearAnimation();
        two.handTwoCard1.setAnimation(two.dealOutAnimTwo);
        two.handTwoCard1.startAnimation(two.dealOutAnimTwo);
      } else if (two.handStageTwo == 2) {
        two.handTwoCard2.clearAnimation();
        two.handTwoCard2.setAnimation(two.dealOutAnimTwo);
        two.handTwoCard2.startAnimation(two.dealOutAnimTwo);
      } else if (two.handStageTwo == 3) {
        two.handTwoCard3.clearAnimation();
        two.handTwoCard3.setAnimation(two.dealOutAnimTwo);
        two.handTwoCard3.startAnimation(two.dealOutAnimTwo);
      } else if (two.handStageTwo == 4) {
        two.handTwoCard4.clearAnimation();
        two.handTwoCard4.setAnimation(two.dealOutAnimTwo);
        two.handTwoCard4.startAnimation(two.dealOutAnimTwo);
      } else if (two.handStageTwo == 5) {
        two.handTwoCard5.clearAnimation();
        two.handTwoCard5.setAnimation(two.dealOutAnimTwo);
        two.handTwoCard5.startAnimation(two.dealOutAnimTwo);
      }
    } else {
      // Any other animation ending flips showCardFaceTwo, so the next flip shows the other side.
      two.showCardFaceTwo = !two.showCardFaceTwo;
    }
    // A bust, such as a total of 24, keeps handStageTwo where it is and starts
    // PlayTwoCardTimerSecond for 2000 ms with 1000 ms ticks; when it finishes, it clears
    // handTwoCards and resets the stage to 0.
    if (two.handTwoTotal > 21) {
      try {
        // The timer is kept in bustTimerTwo because PlayTwoCardTimerSecond cancels itself through
        // that field; any exception from creating or starting it is swallowed.
        two.bustTimerTwo = new PlayTwoCardTimerSecond(this, 2000, 1000);
        two.bustTimerTwo.start();
      } catch (Exception ignored) {
      }
    } else {
      // Only a second hand of 21 or less moves on to its next slot.
      two.handStageTwo++;
    }
    // Called after each animation end, whether or not the hand is bust, so hand two's progress is
    // rechecked after both halves of a flip.
    two.checkPlayTwoProgress();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
