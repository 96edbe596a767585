// Stand-in for the Google AdMob mediation SDK's CustomEventBannerListener: how a banner adapter reports to the mediation host.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	/**
	 * view is what the host puts on screen.
	 */
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();

	void onPresentScreen();

	void onDismissScreen();
}
