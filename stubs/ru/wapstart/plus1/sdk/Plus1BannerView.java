// Stand-in for the Plus1 SDK's Plus1BannerView: the view a Plus1 banner is shown in.
package ru.wapstart.plus1.sdk;

import android.content.Context;
import android.view.View;

public class Plus1BannerView extends View {
	public boolean animationFromTop;
	public boolean autorefreshEnabled = true;

	public Plus1BannerView(Context context) {
		super(context);
	}

	public void enableAnimationFromTop() {
		animationFromTop = true;
	}

	public void setAutorefreshEnabled(boolean enabled) {
		autorefreshEnabled = enabled;
	}
}
