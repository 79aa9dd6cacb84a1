package it.rendavia.blackjacktv;

import com.google.android.gms.ads.AdListener;

// shows the interstitial ad as soon as it has loaded

class ResultAdListener extends AdListener {
    final Result result;

  ResultAdListener(Result caller) {
        super();
        result=caller;
    }

    public void onAdLoaded() {
        // isLoaded is checked again before show; a failed load shows nothing.
        if (result.interstitialAd.isLoaded()) {
            result.interstitialAd.show();
        } 
    }

    public void onAdFailedToLoad(int error) {
    }
}
