/*
 * Adapts a mediation custom-event banner request to the Plus1 SDK. requestBannerAd checks the
 * requested size against standard sizes, then builds a Plus1BannerView and a Plus1BannerRequest
 * from the mediation targeting data. It then starts a single download, and the inner listener
 * reports success or failure back to the stored mediation listener and sends an analytics event
 * for each outcome.
 */
package com.galvevo.mediation.wapstart;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.analytics.HitBuilders;
import com.galvevo.mediation.mediatorController;

import java.util.Date;

import ru.wapstart.plus1.sdk.Plus1BannerAsker;
import ru.wapstart.plus1.sdk.Plus1BannerDownloadListener;
import ru.wapstart.plus1.sdk.Plus1BannerRequest;
import ru.wapstart.plus1.sdk.Plus1BannerView;

public class plus1 implements CustomEventBanner {
    /**
     * Set at the start of each requestBannerAd call; the inner listener reads it when a download
     * finishes, so it must be assigned before refreshBanner runs.
     */
    private CustomEventBannerListener bannerListener;
    /**
     * Replaced on each request and handed to the mediation listener once a banner loads.
     */
    private Plus1BannerView adView;

    private static int dip(int dips, Context context) {
        // 320 becomes 640 pixels at density 2.0; the cast truncates any fraction.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void destroy() {
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener bannerListener, Activity activity, String label, String serverParameter, AdSize adSize,
             MediationAdRequest mediationAdRequest, Object extra) {
        this.bannerListener = bannerListener;

        // findBestSize chooses among the five listed sizes; a null result means none fits, so the
        // request fails before any view is built.
        AdSize closestSize = adSize.findBestSize(AdSize.BANNER,
                AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD,
                AdSize.IAB_MRECT, AdSize.IAB_WIDE_SKYSCRAPER);

        if (closestSize == null) {
            bannerListener.onFailedToReceiveAd();
            return;
        }

        Plus1BannerRequest.Gender gend = Plus1BannerRequest.Gender.Unknown;

        FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
                dip(320, activity),
                dip(50, activity));
        lparam.gravity = Gravity.CENTER;

        this.adView = new Plus1BannerView(activity);
        this.adView.enableAnimationFromTop();
        // With autorefresh off, the only load is the one started by refreshBanner at the end of
        // this method.
        this.adView.setAutorefreshEnabled(false);

        // The width is 320 dp converted to pixels, the height fills the parent and the view is
        // centered.
        this.adView.setLayoutParams(new FrameLayout.LayoutParams(
                dip(320, activity),
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        // Only MALE and FEMALE are mapped; a null or any other gender keeps Unknown.
        if (mediationAdRequest.getGender()!=null)
            switch (mediationAdRequest.getGender()) {
                case MALE: gend = Plus1BannerRequest.Gender.Male; break;
                case FEMALE: gend = Plus1BannerRequest.Gender.Female; break;
            }

        // serverParameter must be a decimal integer; anything else fails the request.
        int applicationId;
        try {
            applicationId = Integer.parseInt(serverParameter);
        } catch (NumberFormatException e) {
            bannerListener.onFailedToReceiveAd();
            return;
        }
        Plus1BannerRequest adRequest = new Plus1BannerRequest()
                .setApplicationId(applicationId)
                .setGender(gend);

        if (mediationAdRequest.getLocation()!=null)
            adRequest.setLocation(mediationAdRequest.getLocation());
        // The age is the difference in years, minus one if this year's birthday is still ahead.
        // For example, with a year difference of 30 and the birthday falling tomorrow, hadBirthday
        // is false and the age sent is 29.
        if (mediationAdRequest.getBirthday()!=null) {
            Date now = new Date(), birthday = mediationAdRequest.getBirthday();
            boolean hadBirthday = now.getMonth() > birthday.getMonth()
                    || now.getMonth() == birthday.getMonth() && now.getDate() >= birthday.getDate();
            adRequest.setAge(now.getYear() - birthday.getYear() - (hadBirthday ? 0 : 1));
        }


        // Location auto-detection is disabled, so only a location taken from the mediation request
        // is sent.
        Plus1BannerAsker mAsker = new Plus1BannerAsker(adRequest, this.adView).disableAutoDetectLocation(true);
        Plus1BannerDownloadListener plusListener = new BannerListener();
        mAsker.setDownloadListener(plusListener);
        mAsker.refreshBanner();
    }

    /**
     * As an inner class it reads the outer fields when each callback fires, so it uses whichever
     * listener and view are current at that moment.
     */
    class BannerListener implements Plus1BannerDownloadListener {
        @Override
        public void onBannerLoaded() {
            Log.d("Plus1", "Received html");
            bannerListener.onReceivedAd(adView);
            // The label identifies this network in the banner analytics events.
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onReceivedAd")
                    .setLabel("PLS")
                    .build());
        }

        @Override
        public void onBannerLoadFailed(LoadError loadError) {
            Log.d("Plus1", "Failed to receive");
            // A failure ends the mediation attempt with no retry here, since autorefresh is off.
            bannerListener.onFailedToReceiveAd();
            mediatorController.myTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ADS-BAN")
                    .setAction("onFailedToReceiveAd")
                    .setLabel("PLS")
                    .build());
        }
    }
}
