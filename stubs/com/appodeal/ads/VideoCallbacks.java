// Stand-in for the Appodeal SDK's VideoCallbacks: the video format's events.
package com.appodeal.ads;

public interface VideoCallbacks {
	void onVideoLoaded();

	void onVideoFailedToLoad();

	void onVideoShown();

	void onVideoFinished();

	void onVideoClosed();
}
