package com.galvevo.coinplunger2;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: owns the analytics tracker that MainAct hands to the mediation.
 */
public class MyApplicationClass extends Application {
	public static Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity of the process, so tracker is set before
		// MainAct reads it.
		tracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
	}
}
