// Stand-in for the partner ad SDK's AdListener: the ad events of an AdManager or banner AdView.
package com.adsdk.sdk;

public interface AdListener {
	void adLoadSucceeded(Ad ad);

	void noAdFound();

	void adShown(Ad ad, boolean completed);

	void adClicked();

	void adClosed(Ad ad, boolean completed);
}
