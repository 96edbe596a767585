// Stand-in for the partner ad SDK's AdManager: an interstitial source with no ad inventory, so every request finds no ad.
package com.adsdk.sdk;

import android.app.Activity;

public class AdManager {
	public final String url;
	public final String placementId;
	public final boolean location;
	/**
	 * "u", "m" or "f" as last set, null before.
	 */
	public String gender;
	/**
	 * The listener last set; a run or test delivers an ad by calling it.
	 */
	public AdListener listener;
	public int requests;
	/**
	 * How many times showAd was called.
	 */
	public int shows;
	public boolean released;

	public AdManager(Activity activity, String url, String placementId, boolean location) {
		this.url = url;
		this.placementId = placementId;
		this.location = location;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Counts the request and answers at once through the listener that no ad was found.
	 */
	public void requestAd() {
		requests++;
		listener.noAdFound();
	}

	/**
	 * Only counts the call; nothing is displayed.
	 */
	public void showAd() {
		shows++;
	}

	public void release() {
		released = true;
	}
}
