// Stand-in for the Google Mobile Ads SDK's AdView: a banner view with no ad inventory, so every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	/**
	 * The listener last set; a run or test delivers a banner by calling it.
	 */
	public AdListener listener;
	/**
	 * The request last loaded, null before the first load.
	 */
	public AdRequest request;

	/**
	 * Used when the view is inflated from a layout.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the request and answers at once through the listener with 3, no fill.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
		// Throws if no listener was set, unlike the SDK.
		listener.onAdFailedToLoad(3);
	}
}
