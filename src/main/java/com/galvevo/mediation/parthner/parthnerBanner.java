/*
 * Connects a partner SDK banner to the mediation layer's custom banner interface. requestBannerAd
 * splits the server parameter into an ad server URL and an optional integration ID, and checks the
 * requested size against the supported banner sizes. It then builds a centered FrameLayout wrapper
 * sized in pixels, creates the partner AdView with a gender guessed from installed apps, and asks
 * for an ad. The inner listener passes SDK events on to the mediation callback and hands over the
 * wrapper on success, so wrappedAdView must be set before loadNextAd runs. destroy releases the
 * view.
 */
package com.galvevo.mediation.parthner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;
import com.adsdk.sdk.banner.AdView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.galvevo.adscross.CrossPromoterActivity;

public class parthnerBanner implements CustomEventBanner {

    /**
     * Ad server URL, first server parameter.
     */
    private String url;


    /**
     * Integration ID, optional second server parameter.
     */
    private  String IntegrationID;

    /**
     * Log tag shared by the outer class and the inner listener.
     */
    private final String Tag="pathner";

    /**
     * The partner banner ad view.
     */
    private  AdView mAdView;
    private AdManager mManager;
    /**
     * A wrapper to center the banner view.
     */

    private FrameLayout wrappedAdView;
    /**
     * The input is in dp and the result is in pixels. For example, 320 at density 2.0 gives 640.
     */
    private static int dip(int dips, Context context) {
        Resources r = context.getResources();
        // applyDimension returns a float and the cast truncates toward zero, so 50 dp at density
        // 1.33 gives 66.5, which becomes 66.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, r.getDisplayMetrics());
    }


    /**
     * Starts from UNKNOWN and checks two groups of package names through
     * CrossPromoterActivity.hasPackageInstalled, each time using the application context.
     */
    public AdRequest.Gender predictGender(Activity context) {
        AdRequest.Gender gender = AdRequest.Gender.UNKNOWN;
        if (CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.glu.android.ck")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.glu.android.zombsniper")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.glu.contractkiller2")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "jackpal.androidterm")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.scee.psxandroid")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.madfingergames.deadzone")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.madfingergames.deadtrigger")
                )
        {
            gender = AdRequest.Gender.MALE;

        }
        // Runs after the first group, so a device that matches both groups ends up FEMALE.
        if (CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.popularapp.periodcalendar")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.sleekbit.ovuview")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.period.tracker.lite")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.babycenter.pregnancytracker")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.chris.mydays")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "org.medhelp.mc")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.chris.android.mydaysfree")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.teamlava.fashionstory")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.teamlava.fashionstory7")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.android.demo.notepad2")
                || CrossPromoterActivity.hasPackageInstalled(context.getApplicationContext(), "com.womanlog")
                )
        {
            gender = AdRequest.Gender.FEMALE;

        }

        return gender;
    }

    @Override
    public void requestBannerAd(final CustomEventBannerListener listener,final Activity activity,
                                final String label,
                                final String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
                                Object customEventExtra) {

        // The parameter is comma-separated: "u" gives one part and "u,i" gives two; "," alone
        // gives an empty array because split drops trailing empty strings.
        String[] parameters=serverParameter.split(",");
        if(parameters.length==0){
            Log.d(Tag,"Wrong parameters received ");
        }else {
            url=parameters[0];
            // With only one part, IntegrationID keeps whatever value the field already had, which
            // is null on a fresh instance.
            if(parameters.length>=2) {
                IntegrationID = parameters[1];
            }
            // Fail if none of the supported banner sizes fits the requested size.
            AdSize parthnerAdSize = adSize.findBestSize(
                    AdSize.BANNER, AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD,
                    AdSize.IAB_MRECT, AdSize.IAB_WIDE_SKYSCRAPER);
            // findBestSize returns null when none of the five listed sizes fits, and then nothing
            // is created; the wrapper below is sized from the requested adSize, not from this
            // result.
            if (parthnerAdSize == null) listener.onFailedToReceiveAd();
            else {
                // Create the final wrapper.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        dip(adSize.getWidth(), activity),
                        dip(adSize.getHeight(), activity));
                layoutParams.gravity = Gravity.CENTER;
                wrappedAdView = new FrameLayout(activity);
                wrappedAdView.setLayoutParams(layoutParams);

                // Initialize the banner view.
                parthnerBannerListener parthnerListener = new parthnerBannerListener(listener);
                // parthnerListener is built around the mediation listener, so SDK events reach it
                // through the forwarding methods below.
                mAdView = new AdView(activity, url, IntegrationID, true, true, parthnerListener);

                // Maps the enum to the single-letter codes the partner view takes: "u", "m" or
                // "f".
                switch (predictGender(activity)) {
                    case UNKNOWN:
                        mAdView.setGender("u");
                        break;
                    case MALE:
                        mAdView.setGender("m");
                        break;
                    case FEMALE:
                        mAdView.setGender("f");
                        break;
                }


                // The banner is 320 dp wide and fills the wrapper's height, centered, so it sits
                // in the middle of a wider wrapper such as a leaderboard.
                mAdView.setLayoutParams(new FrameLayout.LayoutParams(dip(320,activity),FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER));
                wrappedAdView.addView(mAdView);


                // Request an ad.
                mAdView.loadNextAd();
            }
        }
    }

    @Override
    public void destroy()
    {
        // The view is null when the request stopped early, on bad parameters or when no size fits.
        if (mAdView != null) mAdView.release();
    }

    /**
     * Forwards banner events to the mediation layer.
     */
    private class parthnerBannerListener implements AdListener
    {
        private final CustomEventBannerListener listener;

        parthnerBannerListener( CustomEventBannerListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void adClicked()
        {
            Log.d(Tag, "onClick");
            listener.onClick();
        }

        @Override
        public void adClosed(Ad ad, boolean completed)
        {
            Log.d(Tag, "onDismissScreen");
            // The completed flag is ignored; every close is reported as a dismiss.
            listener.onDismissScreen();
        }

        @Override
        public void adLoadSucceeded(Ad ad)
        {
            Log.d(Tag, "onReceivedAd");
            // Passes the centered wrapper, not the AdView itself, so the mediation layer shows the
            // container.
            listener.onReceivedAd(wrappedAdView);
        }

        @Override
        public void adShown(Ad ad, boolean completed)
        {
            Log.d(Tag, "onPresentScreen");

            listener.onPresentScreen();
        }

        @Override
        public void noAdFound()
        {
            Log.d(Tag, "onFailedToReceiveAd");

            listener.onFailedToReceiveAd();
        }
    }



}
