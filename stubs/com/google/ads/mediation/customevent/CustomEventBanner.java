// Stand-in for the Google AdMob mediation SDK's CustomEventBanner: the banner adapter a mediation host calls.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
	/**
	 * serverParameter is the adapter's configuration string from the mediation server.
	 */
	void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
			String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra);

	void destroy();
}
