/*
 * Tracks when the interstitial is ready and loads a new one as soon as the current one is closed.
 */
package com.norlano.lw.newyears.lite;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
	final MainActivity activity;

	InterstitialListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.mInterstitialIsReady = true;
	}

	@Override
	public void onAdClosed() {
		// Each closed ad starts a fresh request, so another ad can be shown later.
		activity.interstitialAd.loadAd(activity.getNewAdRequest());
	}
}
