// Stand-in for the Google AdMob mediation SDK's AdSize: a banner size in dp.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_BANNER = new AdSize(468, 60);
	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);
	public static final AdSize IAB_MRECT = new AdSize(300, 250);
	public static final AdSize IAB_WIDE_SKYSCRAPER = new AdSize(160, 600);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns the largest (by area) of the options that fit inside this size in both width and
	 * height, the first one on a tie, or null when none fits.
	 */
	public AdSize findBestSize(AdSize... options) {
		AdSize best = null;
		for (AdSize o : options) {
			if (o.width <= width && o.height <= height
					&& (best == null || o.width * o.height > best.width * best.height)) {
				best = o;
			}
		}
		return best;
	}
}
