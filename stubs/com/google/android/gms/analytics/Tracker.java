// Stand-in for the Google Analytics SDK's Tracker: keeps the hits and screen name it was given instead of sending them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final String trackingId;
	/**
	 * Every hit passed to send, in order.
	 */
	public final List<Map<String, String>> hits = new ArrayList<>();
	private String screenName;

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getScreenName() {
		return screenName;
	}

	public void send(Map<String, String> hit) {
		hits.add(hit);
	}
}
