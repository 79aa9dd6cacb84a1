/*
 * Countdown tied to a card-flip listener; when it runs out it clears the online player's hand and
 * card count, cancels the bust timer and redraws the card images. Ticks do nothing.
 */
package it.rendavia.blackjacktv;

import android.os.CountDownTimer;

class PlayInternetCountdownTimer extends CountDownTimer{

final PlayInternetCardFlipListener listener;
	
	PlayInternetCountdownTimer(PlayInternetCardFlipListener aThis, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.listener = aThis;
	}

	@Override
	public void onFinish()
    {
    	// The hand and the count are reset before updatePlayerCardImages runs, so the redraw shows
    	// an empty hand.
    	listener.playInternet.playerHand.clear();
    	listener.playInternet.bustTimer.cancel();
    	listener.playInternet.playerCardCount = 0;
    	listener.playInternet.updatePlayerCardImages();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {

    }
}
