// Stand-in for the Google Mobile Ads SDK's AdListener: the ad events, each empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdOpened() {
	}

	/**
	 * The stand-in's loads always end here with 3, no fill.
	 */
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}
}
