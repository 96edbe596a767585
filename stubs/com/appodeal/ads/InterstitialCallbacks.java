// Stand-in for the Appodeal SDK's InterstitialCallbacks: the interstitial format's events.
package com.appodeal.ads;

public interface InterstitialCallbacks {
	/**
	 * isPrecache is true for an early, lower-priced load.
	 */
	void onInterstitialLoaded(boolean isPrecache);

	void onInterstitialFailedToLoad();

	void onInterstitialShown();

	void onInterstitialClicked();

	void onInterstitialClosed();
}
