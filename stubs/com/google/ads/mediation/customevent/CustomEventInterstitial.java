// Stand-in for the Google AdMob mediation SDK's CustomEventInterstitial: the interstitial adapter a mediation host calls.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
	/**
	 * serverParameter is the adapter's configuration string from the mediation server.
	 */
	void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
			String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra);

	void showInterstitial();

	void destroy();
}
