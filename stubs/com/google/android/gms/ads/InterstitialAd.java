// Stand-in for the full-screen ad (a plain stand-in, no ad service): never loaded, never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(3);
		}
	}

	public boolean isLoaded() {
		// This is always false here, whereas the library returns true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
