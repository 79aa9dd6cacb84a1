/*
 * Animation listener that fills a listener slot on an animation so it can run and end with no side
 * effect on the game.
 */
package it.rendavia.blackjacktv;

import android.view.animation.Animation;

// Right answer's scale: the card flip or the yes/no panel carries the game on, so this does nothing.
class PlayOneAnswer3ScaleEnd implements Animation.AnimationListener {
	/**
	 * The activity argument is not stored, so no reference to it is kept.
	 */
	PlayOneAnswer3ScaleEnd(PlayTwo activity) {}
	public void onAnimationEnd(Animation animation) {}
	public void onAnimationRepeat(Animation animation) {}
	public void onAnimationStart(Animation animation) {}
}
