// Stand-in for the Millennial Media SDK's MMAdViewSDK: only its log level setting.
package com.millennialmedia.android;

public class MMAdViewSDK {
	public static int logLevel;
}
