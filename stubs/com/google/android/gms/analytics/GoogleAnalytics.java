// Stand-in for the Google Analytics SDK's GoogleAnalytics: only creates trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	/**
	 * The context is not used.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		// Not a singleton here, unlike the SDK.
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
