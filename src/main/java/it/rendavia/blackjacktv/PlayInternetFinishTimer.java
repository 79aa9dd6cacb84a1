/*
 * Countdown for the online game; when it runs out it cancels the question timer and starts the
 * next round. Ticks do nothing.
 */
package it.rendavia.blackjacktv;

import android.os.CountDownTimer;

class PlayInternetFinishTimer extends CountDownTimer
{

final PlayInternet playInternet;
	
	PlayInternetFinishTimer(PlayInternet aThis, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.playInternet = aThis;
	}

	@Override
	public void onFinish()
    {
		playInternet.questionTimer.cancel();
    	playInternet.nextRound();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {

    }
}
