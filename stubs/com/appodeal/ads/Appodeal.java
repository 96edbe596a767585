// Stand-in for the Appodeal SDK's Appodeal: no ad inventory, so a load answers "no ad"; keeps what it was given, and a run or test delivers an ad with deliver.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Ad types are bit flags: 1 is interstitial, 2 is video.
 */
public class Appodeal {
	public static String appKey;
	/**
	 * The types passed to initialize.
	 */
	public static int adTypes;
	public static InterstitialCallbacks interstitialCallbacks;
	public static VideoCallbacks videoCallbacks;
	/**
	 * The types delivered and not yet shown.
	 */
	public static int loaded;
	/**
	 * The type last shown, 0 before the first show.
	 */
	public static int shown;

	/**
	 * Keeps the key and types, then posts to the main looper the answer that each requested type
	 * not loaded by then failed to load, through the callbacks set by then.
	 */
	public static void initialize(Activity activity, String appKey, int adTypes) {
		Appodeal.appKey = appKey;
		Appodeal.adTypes = adTypes;
		new Handler(Looper.getMainLooper()).post(() -> {
			if ((adTypes & 1) != 0 && !isLoaded(1)) interstitialCallbacks.onInterstitialFailedToLoad();
			if ((adTypes & 2) != 0 && !isLoaded(2)) videoCallbacks.onVideoFailedToLoad();
		});
	}

	public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
		interstitialCallbacks = callbacks;
	}

	public static void setVideoCallbacks(VideoCallbacks callbacks) {
		videoCallbacks = callbacks;
	}

	public static boolean isLoaded(int type) {
		return (loaded & type) != 0;
	}

	/**
	 * Marks type (1 or 2) loaded and reports it through the kept callbacks of that format.
	 */
	public static void deliver(int type) {
		loaded |= type;
		if (type == 1) interstitialCallbacks.onInterstitialLoaded(false);
		else videoCallbacks.onVideoLoaded();
	}

	/**
	 * Shows nothing unless type is loaded; otherwise records it as shown, clears it and reports
	 * it shown.
	 */
	public static void show(Activity activity, int type) {
		if (!isLoaded(type)) return;
		loaded &= ~type;
		shown = type;
		if (type == 1) interstitialCallbacks.onInterstitialShown();
		else videoCallbacks.onVideoShown();
	}
}
