/*
 * Keeps one lazily created AdManager for the process: getInstance builds it on first use and
 * returns it, and close releases it so the next call builds a new one.
 */
package com.galvevo.mediation.appodeal;

import android.app.Activity;

import com.adsdk.sdk.AdManager;

public class appodealInstance {

    private static AdManager mManager;

    public static AdManager getInstance(Activity activity, String pubId, String appId, boolean needToUseLocation) {

        if (mManager == null) {
            // Built only on the first call; later calls return this manager whatever ids they
            // pass.
            mManager = new AdManager(activity, pubId, appId, true);
        }
        return mManager;
    }

    public static void close(){
        // Throws if called before getInstance or twice in a row, since mManager is null then.
        mManager.release();
        mManager = null;
    }
}
