// Stand-in for the banner view (a plain stand-in, no ad service): an empty View that takes no
// room; no ad is ever served, so loadAd tells a set listener the load failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setAdUnitId(String id) {
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			// This fails at once, inside loadAd, whereas the library loads over the network and
			// calls the listener later.
			listener.onAdFailedToLoad(3);
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
