// Stand-in for the Google AdMob mediation SDK's CustomEventInterstitialListener: how an interstitial adapter reports to the mediation host.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onReceivedAd();

	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();

	void onLeaveApplication();
}
