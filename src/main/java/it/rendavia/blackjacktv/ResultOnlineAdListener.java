/*
 * Ad callbacks for the ResultOnline screen: as soon as the interstitial finishes loading it is
 * shown, and a failed load is ignored.
 */
package it.rendavia.blackjacktv;

import com.google.android.gms.ads.AdListener;

class ResultOnlineAdListener extends AdListener {
	final ResultOnline resultOnline;
	ResultOnlineAdListener(ResultOnline resultOnline) {
		this.resultOnline = resultOnline;
	}
	// Mostra l'annuncio pubblicitario solo quando è pronto
	public void onAdLoaded() {
		if (resultOnline.interstitialAd.isLoaded()) {
			resultOnline.interstitialAd.show();
		}
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
