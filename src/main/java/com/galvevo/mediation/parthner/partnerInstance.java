/*
 * Keeps one AdManager for the whole process: getInstance creates it lazily, and close releases it
 * and clears the field so the next getInstance builds a new one.
 */
package com.galvevo.mediation.parthner;

import android.app.Activity;

import com.adsdk.sdk.AdManager;

// Shared AdManager instance, created on first use.

public class partnerInstance {

    private static AdManager mManager;

    public static AdManager getInstance(Activity activity, String url, String placementId, boolean location) {
        if (mManager == null) {
            mManager = new AdManager(activity, url, placementId, true);
        }
        return mManager;
    }

    public static void close() {
        mManager.release();
        mManager = null;
    }
}
