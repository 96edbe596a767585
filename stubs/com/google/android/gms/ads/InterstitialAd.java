// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad inventory, so every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public String adUnitId;
	/**
	 * The listener last set; a run or test delivers an interstitial by calling it.
	 */
	public AdListener listener;
	/**
	 * The request last loaded, null before the first load.
	 */
	public AdRequest request;
	/**
	 * How many times show was called.
	 */
	public int shows;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the request and answers at once through the listener with 3, no fill.
	 */
	public void loadAd(AdRequest request) {
		// Unlike the SDK, this loads even when no ad unit id was set.
		this.request = request;
		listener.onAdFailedToLoad(3);
	}

	/**
	 * Only counts the call; nothing is displayed.
	 */
	public void show() {
		shows++;
	}
}
