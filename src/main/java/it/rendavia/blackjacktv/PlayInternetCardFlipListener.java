/*
 * Animation listener for PlayInternet's card flips. When toMiddleAnim ends, it puts a picture on
 * the current slot and starts fromMiddleAnim on that same ImageView. The end of any other
 * animation only toggles showCardFace. After either branch it checks playerScore: over 21 it
 * starts a PlayInternetCountdownTimer, otherwise it advances playerCardCount. It then always calls
 * finishRound. All of this state lives on the shared PlayInternet instance, so playerCardCount
 * must name the slot being flipped before toMiddleAnim ends.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

/**
 * Drives the two-half flip of the card slot picked by playerCardCount, with slots 1 to 5.
 */
class PlayInternetCardFlipListener implements Animation.AnimationListener{

/**
 * Every field the flip reads and writes lives on this activity; the listener keeps no state of its
 * own.
 */
final PlayInternet playInternet;
	
	PlayInternetCardFlipListener(PlayInternet aThis) {
		super();
		this.playInternet = aThis;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// When the first half ends, the slot's image is swapped and the second half starts on the
		// same view.
		if(animation == playInternet.toMiddleAnim)
		{
			// When showCardFace is true the drawn card's face is shown; when false, the red back.
			if(playInternet.showCardFace)
			{
				// Example: with playerCardCount 3 the drawn card goes on playerCard3; the other
				// counts pick their own slot the same way.
				if(playInternet.playerCardCount == 1)
				{
					// lastDrawnCard is passed as a drawable resource id, so it must hold the drawn
					// card before the first half ends.
					playInternet.playerCard1.setImageResource(playInternet.lastDrawnCard);
				}
				else if(playInternet.playerCardCount == 2)
				{
					playInternet.playerCard2.setImageResource(playInternet.lastDrawnCard);
				}
				else if(playInternet.playerCardCount == 3)
				{
					playInternet.playerCard3.setImageResource(playInternet.lastDrawnCard);
				}
				else if(playInternet.playerCardCount == 4)
				{
					playInternet.playerCard4.setImageResource(playInternet.lastDrawnCard);
				}
				else if(playInternet.playerCardCount == 5)
				{
					playInternet.playerCard5.setImageResource(playInternet.lastDrawnCard);
				}
			}
			else
			{
				if(playInternet.playerCardCount == 1)
				{
					// R here is the resource class of this app's package, in which retrored must
					// exist as a drawable.
					playInternet.playerCard1.setImageResource(R.drawable.retrored);
				}
				else if(playInternet.playerCardCount == 2)
				{
					playInternet.playerCard2.setImageResource(R.drawable.retrored);
				}
				else if(playInternet.playerCardCount == 3)
				{
					playInternet.playerCard3.setImageResource(R.drawable.retrored);
				}
				else if(playInternet.playerCardCount == 4)
				{
					playInternet.playerCard4.setImageResource(R.drawable.retrored);
				}
				else if(playInternet.playerCardCount == 5)
				{
					playInternet.playerCard5.setImageResource(R.drawable.retrored);
				}
			}
			// A count outside 1 to 5 changes no image and starts no second half.
			if(playInternet.playerCardCount == 1)
			{
				// Removes the finished first half from the view before the second half is
				// attached, so only fromMiddleAnim drives it.
				playInternet.playerCard1.clearAnimation();
				playInternet.playerCard1.setAnimation(playInternet.fromMiddleAnim);
				playInternet.playerCard1.startAnimation(playInternet.fromMiddleAnim);
			}
			else if(playInternet.playerCardCount == 2)
			{
				playInternet.playerCard2.clearAnimation();
				playInternet.playerCard2.setAnimation(playInternet.fromMiddleAnim);
				playInternet.playerCard2.startAnimation(playInternet.fromMiddleAnim);
			}
			else if(playInternet.playerCardCount == 3)
			{
				playInternet.playerCard3.clearAnimation();
				playInternet.playerCard3.setAnimation(playInternet.fromMiddleAnim);
				playInternet.playerCard3.startAnimation(playInternet.fromMiddleAnim);
			}
			else if(playInternet.playerCardCount == 4)
			{
				playInternet.playerCard4.clearAnimation();
				playInternet.playerCard4.setAnimation(playInternet.fromMiddleAnim);
				playInternet.playerCard4.startAnimation(playInternet.fromMiddleAnim);
			}
			else if(playInternet.playerCardCount == 5)
			{
				playInternet.playerCard5.clearAnimation();
				playInternet.playerCard5.setAnimation(playInternet.fromMiddleAnim);
				playInternet.playerCard5.startAnimation(playInternet.fromMiddleAnim);
			}
		}
		else
		{
			// Any other animation ending flips showCardFace, so the next flip shows the other side.
			playInternet.showCardFace = !playInternet.showCardFace;
		}
		// This runs after every animation end. A score over 21 schedules a hand reset after 2000
		// ms.
		if(playInternet.playerScore > 21)
		{
			// Every animation end while the score is over 21 builds a fresh timer and stores it in
			// bustTimer, replacing any earlier reference.
			try{
				// The timer gets this listener, not the activity, as its first argument, with 2000
				// and 1000 as its two durations.
				playInternet.bustTimer = new PlayInternetCountdownTimer(this, 2000, 1000);
				// Any exception from building or starting the timer is dropped, and execution
				// still goes on to finishRound.
				playInternet.bustTimer.start();
	    	} catch (Exception ignored) {
	    	}
		}
		else
		{
			// Otherwise the slot counter grows by one for each animation end this listener
			// receives.
			playInternet.playerCardCount += 1;
		}
		// finishRound is called on every animation end, whichever branch ran.
		playInternet.finishRound();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	@Override
	public void onAnimationStart(Animation animation) {

	}
		
}
