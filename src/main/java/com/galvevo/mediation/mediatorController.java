/*
 * Sets up an AdMob interstitial and banner for the activity given to the constructor, and logs
 * each ad event to a Google Analytics tracker. The constructor stores that tracker in a static
 * field that the Appodeal adapter also reads. initInterstitial computes a gender code, creates and
 * loads the interstitial when it is given an ad unit id, then attaches a logging listener to the
 * banner and loads it. interstitialLoaded is set when an interstitial loads and cleared when it is
 * opened, closed, fails or leaves the app; closing also requests the next ad.
 */
package com.galvevo.mediation;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAdViewSDK;
import com.galvevo.adscross.CrossPromoterActivity;

public class mediatorController {
    /**
     * Stays null until initInterstitial is called with a non-null mediatorId.
     */
    public InterstitialAd interstitial;
    final String Tag = "Mediator";
    /**
     * True only between an onAdLoaded and the next open, close, failure or leave-application
     * event.
     */
    public boolean interstitialLoaded;
    /**
     * Holds 0, 1 or 2 as returned by predictGender.
     */
    int gender;
    private Activity activity;
    /**
     * Static, so each new controller replaces the tracker used by every listener here and by the
     * Appodeal adapter.
     */
    public static Tracker myTracker;

    public mediatorController(Activity mainActivity, Tracker tracker) {
        activity = mainActivity;
        interstitialLoaded = false;
        myTracker = tracker;
    }

    /**
     * Starts at 2, becomes 0 if any package in the first list is installed, then becomes 1 if any
     * package in the second list is installed. Because the second check runs last, a device with
     * packages from both lists gets 1; a device with neither gets 2.
     */
    public int predictGender() {
        int result = 2;
        if (CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.glu.android.ck") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.glu.android.zombsniper") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.glu.contractkiller2") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "jackpal.androidterm") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.scee.psxandroid") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.madfingergames.deadzone") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.madfingergames.deadtrigger")) {
            result = 0;
        }

        if (CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.popularapp.periodcalendar") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.sleekbit.ovuview") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.period.tracker.lite") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.babycenter.pregnancytracker") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.chris.mydays") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "org.medhelp.mc") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.chris.android.mydaysfree") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.teamlava.fashionstory") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.teamlava.fashionstory7") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.android.demo.notepad2") ||
                CrossPromoterActivity.hasPackageInstalled(activity.getApplicationContext(), "com.womanlog")) {
            result = 1;
        }
        return result;
    }

    /**
     * A null mediatorId skips the interstitial entirely, but the banner is still set up.
     * adView must not be null.
     */
    public void initInterstitial(String mediatorId, AdView adView) {

        // Reset so that a true value left by an earlier call cannot signal a ready ad while the
        // new one is still loading.
        interstitialLoaded = false;
        //Check gender. Based on installed applications on user phone
        gender = predictGender();
        if (mediatorId != null) {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(mediatorId);
            // Each callback sends an analytics event with category MediatorInter, and every
            // callback except onAdLoaded clears interstitialLoaded.
            AdListener admobInterstitialListener = new AdListener() {
                public void onAdLoaded() {
                    interstitialLoaded = true;
                    Log.v("MediatorInterstitial", "onAdLoaded");
                    myTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MediatorInter")
                            .setAction("onAdLoaded")
                            .setLabel("GADM")
                            .build());
                }

                public void onAdClosed() {
                    interstitialLoaded = false;
                    // Starts loading the next interstitial as soon as one is dismissed, so another
                    // can be ready later; the emulator is marked as a test device.
                    interstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
                    myTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MediatorInter")
                            .setAction("onAdClosed")
                            .setLabel("GADM")
                            .build());
                }

                public void onAdOpened() {
                    // Cleared on open so the ad now on screen is not treated as ready to show
                    // again.
                    interstitialLoaded = false;
                    Log.v("MediatorInterstitial", "onAdOpened");
                    myTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MediatorInter")
                            .setAction("onAdOpened")
                            .setLabel("GADM")
                            .build());
                }

                public void onAdFailedToLoad(int errorCode) {
                    interstitialLoaded = false;
                    Log.v("MediatorInterstitial", "failed to get Interstitial ads: " + errorCode);
                    myTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MediatorInter")
                            .setAction("onAdFailedToLoad")
                            .setLabel("GADM")
                            .build());
                }

                public void onAdLeftApplication() {
                    interstitialLoaded = false;
                    Log.v("MediatorInterstitial", "onAdLeftApplication");
                    myTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MediatorInter")
                            .setAction("onAdLeftApplication")
                            .setLabel("GADM")
                            .build());
                }

            };
            interstitial.setAdListener(admobInterstitialListener);
        }
        // Loading starts only after the listener is attached, so the first onAdLoaded or failure
        // is not missed.
        if (mediatorId != null) {
            interstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
        }
        // Sets the static log level of the Millennial Media SDK, which applies to that SDK across
        // the whole process.
        MMAdViewSDK.logLevel = 3;

        // Banner callbacks only send analytics events with category MediatorBanner; unlike the
        // interstitial listener, they change no fields.
        AdListener admobBannerListener = new AdListener() {

            public void onAdLoaded() {
                myTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MediatorBanner")
                        .setAction("onReceivedAd")
                        .setLabel("GADM")
                        .build());
            }

            public void onAdOpened() {
                myTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MediatorBanner")
                        .setAction("onAdOpened")
                        .setLabel("GADM")
                        .build());
            }

            public void onAdClosed() {
                myTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MediatorBanner")
                        .setAction("onAdClosed")
                        .setLabel("GADM")
                        .build());
            }

            public void onAdFailedToLoad(int errorCode) {
                myTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MediatorBanner")
                        .setAction("onAdFailedToLoad")
                        .setLabel("GADM")
                        .build());
            }

            public void onAdLeftApplication() {
                myTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MediatorBanner")
                        .setAction("onAdLeftApplication")
                        .setLabel("GADM")
                        .build());
            }
        };
        adView.setAdListener(admobBannerListener);
        // Runs even when mediatorId is null, and throws if adView is null.
        adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
    }
}
