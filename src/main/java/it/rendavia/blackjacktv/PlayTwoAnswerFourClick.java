package it.rendavia.blackjacktv;

import android.view.View;

class PlayTwoAnswerFourClick implements android.view.View.OnClickListener {
    final PlayTwo activity;

   PlayTwoAnswerFourClick(PlayTwo caller) {
        super();
        activity=caller;
    }

    public void onClick(View v) {
        // Clicks do nothing while roundOneEnabledD is false, so a disabled answer never registers.
        if (activity.roundOneEnabledD) {
            activity.handlePlayOneAnswer4();
        }
    }
}
