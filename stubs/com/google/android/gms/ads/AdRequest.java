// Stand-in for the Google Mobile Ads SDK's AdRequest: keeps the test devices it was built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	/**
	 * The device ids passed to addTestDevice, in order.
	 */
	public final List<String> testDevices = new ArrayList<>();

	public static class Builder {
		private final AdRequest request = new AdRequest();

		public Builder addTestDevice(String deviceId) {
			request.testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			// The same object every call, unlike the SDK.
			return request;
		}
	}
}
