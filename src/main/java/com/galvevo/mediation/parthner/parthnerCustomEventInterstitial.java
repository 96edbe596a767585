/*
 * Connects a partner SDK interstitial to the mediation layer's custom interstitial interface.
 * requestInterstitialAd needs both a URL and a placement ID, takes the process-wide AdManager from
 * partnerInstance, and applies the mediation request's gender. It then attaches a new listener and
 * requests an ad. The listener records whether an ad arrived, passes each SDK event on to the
 * mediation callback, and sends an analytics event through mediatorController.myTracker.
 * showInterstitial reads that listener's flag, so it depends on requestInterstitialAd having
 * passed the parameter check.
 */
package com.galvevo.mediation.parthner;

import android.app.Activity;
import android.util.Log;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.analytics.HitBuilders;
import com.galvevo.mediation.mediatorController;

public class parthnerCustomEventInterstitial implements CustomEventInterstitial {

    private static final String Tag = "ParthnerInterstitialAdapter";
    private partnerAdListener partnerListener;
    private AdManager adManager;
    private String url;
    private String placementId;


    @Override
    public void requestInterstitialAd(final CustomEventInterstitialListener customEventInterstitialListener,
                                      final Activity activity, String label, String serverParameter,
                                      final MediationAdRequest mediationAdRequest, Object customEventExtra) {

        Log.d(Tag, "Ad request received with parameters " + serverParameter);
        String[] parameters = serverParameter.split(",");
        // "u" alone gives one part and fails; any parts after the second are ignored.
        if (parameters.length < 2) {
            Log.d(Tag, "Wrong parameters received ");
            customEventInterstitialListener.onFailedToReceiveAd();
        } else {
            url = parameters[0];
            placementId = parameters[1];

            // getInstance builds the manager only on its first call, so the activity, URL and
            // placement from that call stay in use for later requests with other values.
            adManager = partnerInstance.getInstance(activity, url, placementId, true);

            // The null check comes first because a switch on a null enum throws
            // NullPointerException.
            if (mediationAdRequest.getGender() != null) {
                switch (mediationAdRequest.getGender()) {
                    case UNKNOWN:
                        adManager.setGender("u");
                        break;
                    case MALE:
                        adManager.setGender("m");
                        break;
                    case FEMALE:
                        adManager.setGender("f");
                        break;
                    default:
                        break;
                }
            }

            // A new listener for each request means receivedInterstitial starts false for that
            // request.
            partnerListener = new partnerAdListener(customEventInterstitialListener);
            adManager.setListener(partnerListener);
            adManager.requestAd();
        }
    }

    @Override
    public void showInterstitial() {
        // Show the interstitial only once it has been received.
        if (partnerListener.receivedInterstitial) adManager.showAd();
    }

    /**
     * Nothing is released here; the shared manager is released only through partnerInstance.close.
     */
    @Override
    public void destroy() {

    }

    /**
     * Forwards partner ad events to the mediation layer.
     */
    private class partnerAdListener implements AdListener {
        /**
         * Set to true on a loaded ad and back to false on no-fill; showInterstitial reads it.
         */
        private boolean receivedInterstitial = false;
        private final CustomEventInterstitialListener listener;

        public partnerAdListener(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void adLoadSucceeded(Ad ad) {
            Log.d(Tag, "Ad received");
            receivedInterstitial = true;
            listener.onReceivedAd();
            // All five callbacks send the category "ADS-BAN" and the label "PAT"; the action names
            // the mediation callback that was called.
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onReceivedAd")
                    .setLabel("PAT")
                    .build());
        }

        @Override
        public void noAdFound() {
            Log.d(Tag, "Ad failed: ");
            receivedInterstitial = false;
            listener.onFailedToReceiveAd();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onFailedToReceiveAd")
                    .setLabel("PAT")
                    .build());
        }

        @Override
        public void adClosed(Ad ad, boolean b) {
            Log.d(Tag, "On ad dismiss");
            // The boolean argument is ignored; every close is reported as a dismiss.
            listener.onDismissScreen();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onDismissScreen")
                    .setLabel("PAT")
                    .build());
        }

        @Override
        public void adClicked() {
            Log.d(Tag, "On ad clicked");
            // A click is reported as leaving the application, not as onClick.
            listener.onLeaveApplication();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onLeaveApplication")
                    .setLabel("PAT")
                    .build());
        }

        @Override
        public void adShown(Ad ad, boolean b) {
            Log.d(Tag, "On ad Shown");
            listener.onPresentScreen();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onPresentScreen")
                    .setLabel("PAT")
                    .build());
        }

    }

}
