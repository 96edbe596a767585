/*
 * Adapts Appodeal interstitial and video ads to the Google custom-event interstitial interface.
 * requestInterstitialAd takes the app key from the server parameter, initializes Appodeal and
 * registers listeners. Those listeners pass Appodeal's load, show, click and close events to the
 * mediation listener and send a matching analytics event through the static tracker in
 * mediatorController, so a mediatorController must already have been built. showInterstitial uses
 * the activity that requestInterstitialAd stored in a static field, and destroy clears that field.
 */
package com.galvevo.mediation.appodeal;

import android.app.Activity;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.VideoCallbacks;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.analytics.HitBuilders;
import com.galvevo.mediation.mediatorController;

public class appodealCustomEventInterstitial implements CustomEventInterstitial {

    private static final String Tag = "AppodealInterstitialAdapterNonorig";

    /**
     * Static, so it is shared by every adapter instance: each request replaces it, and destroy on
     * any instance clears it for all of them.
     */
    private static Activity act;
    private static boolean isNeedToInit = true;

    /**
     * First comma-separated value of the server parameter, passed to Appodeal.initialize.
     */
    private String appKey;

    /**
     * Turns both interstitial and video callbacks into the same calls on the mediation listener,
     * so either ad kind reports through one path.
     */
    private class appodealAdListener implements InterstitialCallbacks, VideoCallbacks {
        private final CustomEventInterstitialListener listener;
        private boolean receivedInterstitial = false;

        public appodealAdListener(CustomEventInterstitialListener listener){
            this.listener = listener;
        }

        @Override
        public void onInterstitialShown() {
            Log.d(Tag, "On ad Shown");
            listener.onPresentScreen();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onPresentScreen")
                    .setLabel("APPODEAL")
                    .build());
        }

        @Override
        public void onInterstitialClicked() {
            Log.d(Tag, "On ad clicked");
            listener.onLeaveApplication();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onLeaveApplication")
                    .setLabel("APPODEAL")
                    .build());
        }

        @Override
        public void onInterstitialClosed() {
            Log.d(Tag, "On ad dismiss");
            listener.onDismissScreen();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onDismissScreen")
                    .setLabel("APPODEAL")
                    .build());
        }

        @Override
        public void onInterstitialLoaded(boolean isPrecache) {
            // Precache loads are ignored, so the mediation listener hears onReceivedAd only for a
            // load where isPrecache is false.
            if (!isPrecache){
                Log.d(Tag, "Ad received");
                receivedInterstitial = true;
                listener.onReceivedAd();
                mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("ADS-BAN")
                        .setAction("onReceivedAd")
                        .setLabel("APPODEAL")
                        .build());
            }
        }

        @Override
        public void onInterstitialFailedToLoad() {
            Log.d(Tag, "Ad failed: ");
            receivedInterstitial = false;
            listener.onFailedToReceiveAd();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onFailedToReceiveAd")
                    .setLabel("APPODEAL")
                    .build());
        }

        /**
         * Unlike the interstitial path, no precache flag is checked here, so every video load
         * reports a received ad.
         */
        @Override
        public void onVideoLoaded() {
            Log.d(Tag, "Ad received");
            receivedInterstitial = true;
            listener.onReceivedAd();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onReceivedAd")
                    .setLabel("APPODEAL")
                    .build());
        }

        @Override
        public void onVideoFailedToLoad() {
            Log.d(Tag, "Ad failed: ");
            receivedInterstitial = false;
            listener.onFailedToReceiveAd();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onFailedToReceiveAd")
                    .setLabel("APPODEAL")
                    .build());
        }

        @Override
        public void onVideoShown() {
            Log.d(Tag, "On ad Shown");
            listener.onPresentScreen();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onPresentScreen")
                    .setLabel("APPODEAL")
                    .build());
        }

        /**
         * Only logged; the mediation listener learns the video is gone through onVideoClosed.
         */
        @Override
        public void onVideoFinished() {
            Log.d(Tag, "On video finished");
        }

        @Override
        public void onVideoClosed() {
            Log.d(Tag, "On ad dismiss");
            listener.onDismissScreen();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onDismissScreen")
                    .setLabel("APPODEAL")
                    .build());
        }

    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener mListener, Activity activity, String label, String serverParameter,
                                      MediationAdRequest mediationAdRequest, Object o) {

        Log.d(Tag, "Ad request received with parameters " + serverParameter);
        act= activity;
        // A null serverParameter throws here. For example, "key,extra" gives appKey "key".
        // String.split drops trailing empty strings, so the empty branch below is reached only for
        // input made of commas alone, such as ",,"; an empty string gives one empty element
        // instead.
        String []parameters = serverParameter.split(",");

        if (parameters.length == 0){
            Log.d(Tag, "Wrong parameters received ");
        }
        else{
            appKey = parameters[0];

            Appodeal.initialize(activity, appKey, 3);
            // Two separate listener objects wrap the same mediation listener, one per callback
            // kind, and each keeps its own state.
            Appodeal.setInterstitialCallbacks(new appodealAdListener(mListener));
            Appodeal.setVideoCallbacks(new appodealAdListener(mListener));
            isNeedToInit = false;

            // If format 1 or format 2 is already cached, success is reported right away instead of
            // waiting for a load callback.
            if (Appodeal.isLoaded(1) || Appodeal.isLoaded(2))
                mListener.onReceivedAd();
        }
    }

    @Override
    public void destroy() {
        // Because act is static, a later showInterstitial on any instance passes null unless a new
        // request has stored an activity again.
        act = null;
    }

    /**
     * Shows format 1 when it is loaded, and otherwise format 2. Relies on act having been set by
     * requestInterstitialAd.
     */
    @Override
    public void showInterstitial() {
        if (Appodeal.isLoaded(1))
            Appodeal.show(act, 1);
        else
            Appodeal.show(act, 2);
        }
}
