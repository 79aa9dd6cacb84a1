/*
 * Listener that hands control back to the PlayInternet activity once an animation has fully run.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

/**
 * Calls finishRound when the wrong-answer animation ends. Start and repeat events are ignored.
 */
class PlayInternetAnimEndThird implements Animation.AnimationListener{

/**
 * Kept so the end callback can reach the activity that owns the round.
 */
final PlayInternet playInternet;
	
	PlayInternetAnimEndThird(PlayInternet aThis) {
		super();
		this.playInternet = aThis;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Fires once each time the animation this listener is attached to completes.
		playInternet.finishRound();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	@Override
	public void onAnimationStart(Animation animation) {

	}
		
}
