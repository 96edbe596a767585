package com.galvevo.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.adsdk.sdk.AdManager;
import com.appodeal.ads.Appodeal;
import com.galvevo.coinplunger2.MainAct;
import com.galvevo.coinplunger2.R;
import com.galvevo.mediation.appodeal.appodealCustomEventInterstitial;
import com.galvevo.mediation.parthner.parthnerBanner;
import com.galvevo.mediation.parthner.parthnerCustomEventInterstitial;
import com.galvevo.mediation.parthner.partnerInstance;
import com.galvevo.mediation.wapstart.plus1;
import com.google.ads.AdRequest.Gender;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.wapstart.plus1.sdk.Plus1BannerAsker;
import ru.wapstart.plus1.sdk.Plus1BannerRequest;

/**
 * The mediation controller MainAct builds, and each adapter with this test as the mediation host.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
	private Activity act;
	private final Host host = new Host();

	/** Records the calls an adapter makes on its mediation listener. */
	static class Host implements CustomEventInterstitialListener, CustomEventBannerListener {
		/**
		 * Both onReceivedAd overloads record the same name, so only view tells a banner load
		 * apart.
		 */
		final List<String> calls = new ArrayList<>();
		View view;
		public void onReceivedAd() { calls.add("onReceivedAd"); }
		public void onReceivedAd(View v) { view = v; calls.add("onReceivedAd"); }
		public void onFailedToReceiveAd() { calls.add("onFailedToReceiveAd"); }
		public void onPresentScreen() { calls.add("onPresentScreen"); }
		public void onDismissScreen() { calls.add("onDismissScreen"); }
		public void onLeaveApplication() { calls.add("onLeaveApplication"); }
		public void onClick() { calls.add("onClick"); }
		/**
		 * Throws when nothing has been recorded yet.
		 */
		String last() { return calls.get(calls.size() - 1); }
	}

	@Before
	public void start() {
		act = Robolectric.buildActivity(MainAct.class).setup().get();
		// Static state outlives a test, so before each one the Appodeal counters are zeroed and
		// the shared partner instance is closed.
		Appodeal.loaded = 0;
		Appodeal.shown = 0;
		partnerInstance.getInstance(act, null, null, true);
		partnerInstance.close();
	}

	private static void assertHit(String category, String action, String label) {
		List<Map<String, String>> hits = mediatorController.myTracker.hits;
		// Only the latest hit is compared, so each check has to follow the call that sent it.
		assertEquals(Map.of("category", category, "action", action, "label", label), hits.get(hits.size() - 1));
	}

	private void install(String name) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		// Goes through Robolectric's package manager shadow, which is where predictGender looks.
		shadowOf(act.getPackageManager()).installPackage(p);
	}

	/** MainAct's controller requests the banner and the interstitial; each interstitial callback sets interstitialLoaded and sends its hit; closing reloads. */
	@Test
	public void controllerRequestsAdsAndTracksInterstitial() {
		AdView banner = act.findViewById(R.id.ad);
		assertNotNull(banner.request);
		assertNotNull(banner.listener);
		InterstitialAd ad = MainAct.mc.interstitial;
		assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", ad.adUnitId);
		AdRequest first = ad.request;
		assertNotNull(first);
		AdListener l = ad.listener;
		String[] names = { "onAdLoaded", "onAdOpened", "onAdClosed", "onAdFailedToLoad", "onAdLeftApplication" };
		Runnable[] calls = { l::onAdLoaded, l::onAdOpened, l::onAdClosed, () -> l.onAdFailedToLoad(0), l::onAdLeftApplication };
		for (int i = 0; i < names.length; i++) {
			// Set to the opposite of the expected result, so the assertion proves the callback
			// changed it; only onAdLoaded sets true.
			MainAct.mc.interstitialLoaded = i != 0;
			calls[i].run();
			assertEquals(names[i], i == 0, MainAct.mc.interstitialLoaded);
			assertHit("MediatorInter", names[i], "GADM");
		}
		// A callback replaced the request, so the interstitial was requested again.
		assertNotSame(first, ad.request);
	}

	/** Both gender guesses: none listed gives 2/"u", the first list 0/"m", the second list 1/"f", and the second wins when both are installed. */
	@Test
	public void predictGenderFromInstalledPackages() {
		// There are three entries for four steps; the last step removes a package and never reads
		// installs[3].
		String[] installs = { null, "com.womanlog", "com.madfingergames.deadzone" };
		// Steps: nothing installed, then the female-list package, then both (female still wins),
		// then only the male-list package.
		int[] want = { 2, 1, 1, 0 };
		String[] codes = { "u", "f", "f", "m" };
		for (int i = 0; i < want.length; i++) {
			if (i == 3) shadowOf(act.getPackageManager()).removePackage("com.womanlog");
			else if (installs[i] != null) install(installs[i]);
			assertEquals(want[i], MainAct.mc.predictGender());
			new parthnerBanner().requestBannerAd(host, act, "l", "http://u,int1", AdSize.BANNER, new MediationAdRequest(null, null, null), null);
			// The banner adapter's code for the same guess, read from the AdView it built last.
			assertEquals(codes[i], com.adsdk.sdk.banner.AdView.last.gender);
		}
	}

	/** Appodeal: the app key reaches the SDK, each format not loaded reports a failure once the looper runs, loads reach host and tracker (precache is held back, a cached ad is reported at once), and show shows only the loaded format. */
	@Test
	public void appodealAdapter() {
		appodealCustomEventInterstitial a = new appodealCustomEventInterstitial();
		// Only the part before the comma is the app key, as the next assertion shows.
		a.requestInterstitialAd(host, act, "l", "key1,x", new MediationAdRequest(null, null, null), null);
		assertEquals("key1", Appodeal.appKey);
		// A precache load is held back: nothing reaches the host, and show finds no loaded format.
		Appodeal.interstitialCallbacks.onInterstitialLoaded(true);
		a.showInterstitial();
		assertTrue(host.calls.isEmpty());
		assertEquals(0, Appodeal.shown);
		// Runs the failures initialize posted: one for interstitial and one for video, since
		// neither was loaded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("onFailedToReceiveAd", "onFailedToReceiveAd"), host.calls);
		assertHit("ADS-BAN", "onFailedToReceiveAd", "APPODEAL");
		host.calls.clear();
		// Type 2 is video, so after this only video is loaded and show picks it.
		Appodeal.deliver(2);
		assertEquals(List.of("onReceivedAd"), host.calls);
		assertHit("ADS-BAN", "onReceivedAd", "APPODEAL");
		a.showInterstitial();
		assertEquals(2, Appodeal.shown);
		assertEquals("onPresentScreen", host.last());
		assertHit("ADS-BAN", "onPresentScreen", "APPODEAL");
		// Delivered before the request, so the adapter reports the cached interstitial at once,
		// before the looper runs.
		Appodeal.deliver(1);
		Host again = new Host();
		a.requestInterstitialAd(again, act, "l", "key1", new MediationAdRequest(null, null, null), null);
		assertEquals(List.of("onReceivedAd"), again.calls);
		shadowOf(Looper.getMainLooper()).idle();
		// The posted check then fails video, which the earlier show used up.
		assertEquals(List.of("onReceivedAd", "onFailedToReceiveAd"), again.calls);
		a.showInterstitial();
		assertEquals(1, Appodeal.shown);
	}

	/** Partner interstitial: url, placement and gender reach the shared AdManager; no-fill and a load reach host and tracker; showAd only after a load. */
	@Test
	public void partnerInterstitialAdapter() {
		parthnerCustomEventInterstitial p = new parthnerCustomEventInterstitial();
		String[] codes = { "u", "m", "f" };
		AdManager m = null;
		// Codes are matched by ordinal, so this relies on Gender's order UNKNOWN, MALE, FEMALE.
		for (Gender g : Gender.values()) {
			p.requestInterstitialAd(host, act, "l", "http://u,pl1", new MediationAdRequest(g, null, null), null);
			// This returns the shared AdManager the adapter used; the url checked below comes from
			// the adapter's request, not from this call.
			m = partnerInstance.getInstance(act, null, null, true);
			assertEquals(codes[g.ordinal()], m.gender);
		}
		assertEquals("http://u", m.url);
		assertEquals("pl1", m.placementId);
		// Every request finds no ad, so the last one ends in a failure.
		assertEquals("onFailedToReceiveAd", host.last());
		assertHit("ADS-BAN", "onFailedToReceiveAd", "PAT");
		// No ad has loaded yet, so showAd is not called.
		p.showInterstitial();
		assertEquals(0, m.shows);
		m.listener.adLoadSucceeded(null);
		assertEquals("onReceivedAd", host.last());
		assertHit("ADS-BAN", "onReceivedAd", "PAT");
		p.showInterstitial();
		assertEquals(1, m.shows);
	}

	/** Partner banner: url and integration id reach the AdView; no-fill reaches the host, a load hands the wrapper; an unfit size fails at once. */
	@Test
	public void partnerBannerAdapter() {
		parthnerBanner b = new parthnerBanner();
		// The server parameter is the url and the integration id, split at the comma.
		b.requestBannerAd(host, act, "l", "http://u,int1", AdSize.BANNER, new MediationAdRequest(null, null, null), null);
		com.adsdk.sdk.banner.AdView v = com.adsdk.sdk.banner.AdView.last;
		assertEquals("http://u", v.url);
		assertEquals("int1", v.integrationId);
		assertEquals(List.of("onFailedToReceiveAd"), host.calls);
		v.listener.adLoadSucceeded(null);
		assertEquals("onReceivedAd", host.last());
		// The host gets a FrameLayout wrapping the AdView, not the AdView itself.
		assertSame(v, ((FrameLayout) host.view).getChildAt(0));
		host.calls.clear();
		// None of the AdSize constants fits in 100x20, so the request fails without building a new
		// AdView.
		b.requestBannerAd(host, act, "l", "http://u,int1", new AdSize(100, 20), new MediationAdRequest(null, null, null), null);
		assertEquals(List.of("onFailedToReceiveAd"), host.calls);
		assertSame(v, com.adsdk.sdk.banner.AdView.last);
	}

	/** Plus1: application id, gender and age reach the request; no-fill and a load (with its view) reach host and tracker; an unfit size fails at once. */
	@Test
	public void plus1Adapter() {
		plus1 p = new plus1();
		Plus1BannerRequest.Gender[] want = Plus1BannerRequest.Gender.values();
		// Relies on Plus1's Gender listing its values in the same order as AdMob's.
		for (Gender g : Gender.values()) {
			// This is 1 January 1990: the deprecated constructor counts years from 1900 and months
			// from 0.
			p.requestBannerAd(host, act, "l", "42", AdSize.BANNER, new MediationAdRequest(g, null, new Date(90, 0, 1)), null);
			assertEquals(want[g.ordinal()], Plus1BannerAsker.last.request.gender);
		}
		Plus1BannerAsker asker = Plus1BannerAsker.last;
		assertEquals(42, asker.request.applicationId);
		// Only the calendar years are compared; the birthday's month and day are not checked.
		assertEquals(new Date().getYear() - 90, asker.request.age);
		assertEquals("onFailedToReceiveAd", host.last());
		assertHit("ADS-BAN", "onFailedToReceiveAd", "PLS");
		asker.listener.onBannerLoaded();
		// The Plus1 view itself reaches the host, unlike the partner banner's wrapper.
		assertSame(asker.view, host.view);
		assertHit("ADS-BAN", "onReceivedAd", "PLS");
		host.calls.clear();
		// An unfit size fails at once, and no new asker is built.
		p.requestBannerAd(host, act, "l", "42", new AdSize(100, 20), new MediationAdRequest(null, null, null), null);
		assertEquals(List.of("onFailedToReceiveAd"), host.calls);
		assertSame(asker, Plus1BannerAsker.last);
	}
}
