// Stand-in for the Plus1 SDK's Plus1BannerDownloadListener: the outcome of a banner download.
package ru.wapstart.plus1.sdk;

public interface Plus1BannerDownloadListener {
	/**
	 * Why a download failed.
	 */
	enum LoadError { NoBanner }

	void onBannerLoaded();

	void onBannerLoadFailed(LoadError error);
}
