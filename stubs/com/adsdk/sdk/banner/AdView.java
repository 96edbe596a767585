// Stand-in for the partner ad SDK's banner AdView: a banner view with no ad inventory, so every load finds no ad.
package com.adsdk.sdk.banner;

import android.content.Context;
import android.view.View;

import com.adsdk.sdk.AdListener;

public class AdView extends View {
	/**
	 * The view built most recently, so a run or test can reach a banner an adapter keeps private.
	 */
	public static AdView last;

	public final String url;
	public final String integrationId;
	public final boolean location;
	public final boolean animation;
	/**
	 * A run or test delivers a banner by calling it.
	 */
	public final AdListener listener;
	/**
	 * "u", "m" or "f" as last set, null before.
	 */
	public String gender;
	public int loads;
	public boolean released;

	public AdView(Context context, String url, String integrationId, boolean location, boolean animation,
			AdListener listener) {
		super(context);
		this.url = url;
		this.integrationId = integrationId;
		this.location = location;
		this.animation = animation;
		this.listener = listener;
		last = this;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Counts the load and answers at once through the listener that no ad was found.
	 */
	public void loadNextAd() {
		loads++;
		listener.noAdFound();
	}

	public void release() {
		released = true;
	}
}
