// Stand-in for the Plus1 SDK's Plus1BannerAsker: fetches banners for a view, with no ad inventory, so every refresh fails.
package ru.wapstart.plus1.sdk;

public class Plus1BannerAsker {
	/**
	 * The asker built most recently, so a run or test can reach one an adapter keeps local.
	 */
	public static Plus1BannerAsker last;

	public final Plus1BannerRequest request;
	public final Plus1BannerView view;
	public boolean autoDetectLocationDisabled;
	/**
	 * The listener last set; a run or test delivers a banner by calling it.
	 */
	public Plus1BannerDownloadListener listener;
	public int refreshes;

	public Plus1BannerAsker(Plus1BannerRequest request, Plus1BannerView view) {
		this.request = request;
		this.view = view;
		last = this;
	}

	public Plus1BannerAsker disableAutoDetectLocation(boolean disable) {
		autoDetectLocationDisabled = disable;
		return this;
	}

	public void setDownloadListener(Plus1BannerDownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * Counts the refresh and answers at once through the listener that no banner was found.
	 */
	public void refreshBanner() {
		refreshes++;
		listener.onBannerLoadFailed(Plus1BannerDownloadListener.LoadError.NoBanner);
	}
}
