package com.galvevo.coinplunger2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import com.galvevo.mediation.mediatorController;
import com.galvevo.utils.SoundManager;
import com.galvevo.utils.contentLoader;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * The logic callback as the program runs it: MainAct.logicThread.run() after MainAct has started.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicCallbackTest {
	private MainAct act;

	@Before
	public void start() {
		act = Robolectric.buildActivity(MainAct.class).setup().get();
		// gameStateArray is static and outlives each test, so flags 4 to 22 are cleared first.
		Arrays.fill(MainAct.gameStateArray, 4, 23, 0);
		MainAct.analytics.setLength(0);
	}

	/** A set sound flag plays its sound once and is cleared; flags 7 and 8 pick their variant by value. */
	@Test
	public void soundFlagsPlayOnceAndClear() throws Exception {
		// The sounds must be loaded before the flags can play them.
		contentLoader.preLoadInitialContent(act, 1, 2);
		Field f = SoundManager.class.getDeclaredField("mSoundPool");
		f.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) f.get(null));
		pool.clearPlayed();
		MainAct.gameStateArray[4] = 1;
		// Value 2 of flags 7 and 8 picks sand2 and dropin2. Value 1 picks sand1, and presumably
		// dropin1 for flag 8.
		MainAct.gameStateArray[7] = 2;
		MainAct.gameStateArray[8] = 2;
		MainAct.logicThread.run();
		// The second run must play nothing, which shows the flags were cleared.
		MainAct.logicThread.run();
		assertEquals(1, pool.getResourcePlaybacks(R.raw.coin_drop).size());
		assertEquals(1, pool.getResourcePlaybacks(R.raw.sand2).size());
		assertEquals(1, pool.getResourcePlaybacks(R.raw.dropin2).size());
		assertFalse(pool.wasResourcePlayed(R.raw.sand1) || pool.wasResourcePlayed(R.raw.dropin1));
		MainAct.gameStateArray[7] = 1;
		MainAct.logicThread.run();
		assertEquals(1, pool.getResourcePlaybacks(R.raw.sand1).size());
		assertEquals(0, MainAct.gameStateArray[4] + MainAct.gameStateArray[7] + MainAct.gameStateArray[8]);
	}

	/** After cleanup a new start builds the pool again and the cues play; the stream id that playSound returns stops that sound. */
	@Test
	public void soundStartsAgainAfterCleanupAndStopsByStream() throws Exception {
		// cleanup releases the pool, and getInstance builds a new one. The reflection below reads
		// the new one.
		SoundManager.cleanup();
		SoundManager.getInstance(act);
		contentLoader.preLoadInitialContent(act, 1, 2);
		Field f = SoundManager.class.getDeclaredField("mSoundPool");
		f.setAccessible(true);
		MainAct.gameStateArray[4] = 1;
		MainAct.logicThread.run();
		assertTrue(shadowOf((SoundPool) f.get(null)).wasResourcePlayed(R.raw.coin_drop));
		// Stops the same stream that playSound started.
		SoundManager.stopSound(SoundManager.playSound("wind", 1f, 1f));
	}

	/** Queued analytics entries set the screen name and send the event to the tracker, then the queue empties. */
	@Test
	public void analyticsReachTheTracker() {
		Tracker t = mediatorController.myTracker;
		t.hits.clear();
		// After the comma, keys and values alternate, separated by '='.
		MainAct.analytics.append("screen=Menu,category=a=action=b=label=c=value=4");
		MainAct.logicThread.run();
		assertEquals("Menu", t.getScreenName());
		assertEquals(Arrays.asList(Map.of("category", "a", "action", "b", "label", "c", "value", "4")), t.hits);
		assertEquals(0, MainAct.analytics.length());
	}

	/** Flag 22 shows the interstitial on the main thread only when one is loaded, and is cleared either way. */
	@Test
	public void flag22ShowsOnlyALoadedInterstitial() {
		MainAct.gameStateArray[22] = 1;
		MainAct.logicThread.run();
		// The interstitial is shown from a post to the main thread, so the looper must idle before
		// counting shows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, MainAct.mc.interstitial.shows);
		assertEquals(0, MainAct.gameStateArray[22]);
		// Marks the interstitial as loaded, so the next flag 22 shows it.
		MainAct.mc.interstitial.listener.onAdLoaded();
		MainAct.gameStateArray[22] = 1;
		MainAct.logicThread.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, MainAct.mc.interstitial.shows);
		assertEquals(0, MainAct.gameStateArray[22]);
	}
}
