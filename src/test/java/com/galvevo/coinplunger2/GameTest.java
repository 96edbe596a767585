package com.galvevo.coinplunger2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;

import com.galvevo.utils.MaterialHash;
import com.galvevo.utils.MeshHash;
import com.galvevo.utils.SoundManager;
import com.galvevo.utils.meshManager;
import com.galvevo.utils.texManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lantatro.bullet.Bullet;
import org.lantatro.bullet.RigidBody;
import org.lantatro.bullet.Transform;
import org.lantatro.bullet.util.GameObjectsTypes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/**
 * The level, its physics, saving and resuming it, tilt, touch, score and the renderer's context
 * loss, through MainAct as the game runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private GameDriver game;

	@Before
	public void startGame() throws Exception {
		game = new GameDriver();
		// 3000 frames of 16 ms is at most 48 s of looper clock.
		assertTrue(game.runUntilLevelBuilt(3000));
		// A level tilt, so that no test starts with a sideways push.
		MainAct.bullet.turn(0f);
	}

	private SharedPreferences prefs() {
		// This is the file name Android gives the default SharedPreferences.
		return game.activity.getSharedPreferences(game.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	private static float[] state() {
		// 14 floats per body. sync also fills a 27-float static block, which is discarded here.
		float[] state = new float[14 * MainAct.bullet.getCountOfObjects()];
		MainAct.bullet.sync(state, new float[27]);
		return state;
	}

	/**
	 * The x velocity summed over the bodies after a quarter second: its sign is the way they
	 * slide.
	 */
	private static float slide() {
		MainAct.bullet.stepSimulation(0.25f);
		float[] state = state();
		float vx = 0;
		// Offset 7 in each body's 14 floats is its x velocity. 8 and 9 follow with y and z.
		for (int i = 7; i < state.length; i += 14)
			vx += state[i];
		return vx;
	}

	/**
	 * Without a saved state the level is built from lvl.xml, each body with the type,
	 * mesh, material and placement its element names.
	 */
	@Test
	public void withoutSavedStateTheLevelIsBuiltAsParsed() {
		MainAct.resumeBulletState(MainAct.chosenLevel, game.activity);
		assertEquals(7, MainAct.bullet.getCountOfObjects());
		RigidBody track = Bullet.rigidBodies.get(1);
		assertEquals(GameObjectsTypes.Track, track.gameObjType);
		assertEquals(MeshHash.playgroundgraph, track.meshIndex);
		assertEquals(MaterialHash.playground, track.materialIndex);
		Transform coin = Bullet.rigidBodies.get(2).motionState.resultSimulation;
		assertArrayEquals(new float[] { -3f, -1.5f, 0.5f }, new float[] { coin.origin.x, coin.origin.y, coin.origin.z }, 1e-6f);
		RigidBody gold = Bullet.rigidBodies.get(6);
		assertEquals(GameObjectsTypes.GoldCoin, gold.gameObjType);
		assertEquals(0.5f, gold.graphScale.x, 0f);
		assertEquals(1f, gold.additionalData.x, 0f);
	}

	/**
	 * The physics: bodies fall onto the track and rest there, and a tilt slides them sideways.
	 */
	@Test
	public void bodiesRestOnTheTrackAndATiltSlidesThem() {
		MainAct.resumeBulletState(MainAct.chosenLevel, game.activity);
		// 180 steps of 1/60 s, three seconds of simulated time.
		for (int i = 0; i < 180; i++)
			MainAct.bullet.stepSimulation(1 / 60f);
		float[] rest = state();
		// Starts at 14, so the first 14 floats are not checked.
		for (int o = 14; o < rest.length; o += 14) {
			// The body rests above 0 and below 0.35 in z.
			assertTrue("z " + rest[o + 2], rest[o + 2] > 0f && rest[o + 2] < 0.35f);
			// A z velocity near zero means the body has settled.
			assertEquals(0f, rest[o + 9], 0.05f);
		}
		MainAct.bullet.turn(0.5f);
		for (int i = 0; i < 60; i++)
			MainAct.bullet.stepSimulation(1 / 60f);
		float[] slid = state();
		for (int o = 14; o < rest.length; o += 14)
			assertTrue(slid[o] > rest[o] + 0.5f);
	}

	/**
	 * A pause saves every body (14 floats each), the static block (27) and the
	 * time; the next level build puts the saved bodies back, leaving out saved bodies beyond
	 * those the level has.
	 */
	@Test
	public void pauseSavesTheBodiesAndTheNextBuildPutsThemBack() throws Exception {
		for (int i = 0; i < 30; i++)
			game.frame();
		float[] saved = state();
		game.controller.pause();
		assertEquals(saved.length, MainAct.stringToFloatArray(prefs().getString("state", "")).length);
		assertEquals(27, MainAct.stringToFloatArray(prefs().getString("stateStat", "")).length);
		assertTrue(prefs().contains("lasttime"));

		MainAct.resumeBulletState(MainAct.chosenLevel, game.activity);
		assertArrayEquals(saved, state(), 1e-5f);

		// Appends one saved body beyond those the level has. The build must ignore it and restore
		// exactly as before.
		prefs().edit().putString("state", prefs().getString("state", "") + game.activity.floatArrayToString(new float[14])).commit();
		MainAct.resumeBulletState(MainAct.chosenLevel, game.activity);
		assertArrayEquals(saved, state(), 1e-5f);
	}

	/**
	 * An accelerometer event steers through bullet.turn in each display rotation, and
	 * still does after a pause and resume.
	 */
	@Test
	public void tiltSteersInEveryRotationAndAfterAPause() {
		SensorManager sensors = (SensorManager) game.activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Display display = game.activity.getWindowManager().getDefaultDisplay();
		int[] rotations = { Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270 };
		// The expected sign of the slide for an x reading of 2 in each rotation. The same event
		// steers the other way at 90 and 180.
		float[] way = { 1, -1, -1, 1 };
		for (int i = 0; i < rotations.length; i++) {
			shadowOf(display).setRotation(rotations[i]);
			// Rebuilds the level so that slides from earlier rotations do not add up.
			MainAct.resumeBulletState(MainAct.chosenLevel, game.activity);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 2f, 4f, 8.7f }).build());
			assertEquals("rotation " + rotations[i], way[i], Math.signum(slide()), 0f);
		}
		game.controller.pause().resume();
		// Clearing the saved state makes the next build start from lvl.xml, not from the state the
		// pause just saved.
		prefs().edit().clear().commit();
		shadowOf(display).setRotation(Surface.ROTATION_0);
		MainAct.resumeBulletState(MainAct.chosenLevel, game.activity);
		// x is negated, so the slide must turn to -1. That shows the listener is still live after
		// the resume.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { -2f, 4f, 8.7f }).build());
		assertEquals(-1f, Math.signum(slide()), 0f);
	}

	/**
	 * A touch on the game's view is taken by MainAct.
	 */
	@Test
	public void touchOnTheGameViewIsTaken() {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0);
		assertTrue(game.activity.findViewById(R.id.glSurface).dispatchTouchEvent(down));
	}

	/**
	 * calcScore plays the gold sound for a gold coin, and nothing for other or unknown
	 * bodies.
	 */
	@Test
	public void calcScorePlaysTheGoldSoundOnlyForAGoldCoin() throws Exception {
		// The pool is a private static field, so it is reached by reflection.
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(null));
		MainAct.resumeBulletState(MainAct.chosenLevel, game.activity);
		sounds.clearPlayed();
		// Body 2 is an ordinary coin and 999 is no body at all. Neither may play golddrop or
		// throw.
		MainAct.calcScore(2);
		MainAct.calcScore(999);
		assertFalse(sounds.wasResourcePlayed(R.raw.golddrop));
		// Body 6 is the level's gold coin.
		MainAct.calcScore(6);
		assertTrue(sounds.wasResourcePlayed(R.raw.golddrop));
	}

	/**
	 * A lost context (a second surface) uploads every texture and mesh again.
	 */
	@Test
	public void aLostContextUploadsTexturesAndMeshesAgain() throws Exception {
		int ids = game.device.ids;
		// A second onSurfaceCreated is how the renderer sees a new GL context.
		game.renderer.onSurfaceCreated(game.device.gl, null);
		assertTrue(texManager.dirtyCount() > 0 && meshManager.dirtyCount() > 0);
		for (int i = 0; i < 200 && (texManager.dirtyCount() > 0 || meshManager.dirtyCount() > 0); i++)
			game.frame();
		assertEquals(0, texManager.dirtyCount() + meshManager.dirtyCount());
		// Each texture needs at least one new GL name after the re-upload.
		assertTrue(game.device.ids >= ids + texManager.size());
	}

	/**
	 * The state strings round-trip, min of nothing is MAX_VALUE, and the market is found
	 * only when its package answers market links.
	 */
	@Test
	public void helpers() {
		float[] values = { 1f, -2.5f, 0.1f, 3.4028235e38f };
		// Every value is followed by '<', the last one included.
		assertEquals("1.0<-2.5<0.1<3.4028235E38<", game.activity.floatArrayToString(values));
		assertArrayEquals(values, MainAct.stringToFloatArray(game.activity.floatArrayToString(values)), 0f);
		assertEquals(-3, MainAct.min(new int[] { 4, -3, 7 }));
		assertEquals(Integer.MAX_VALUE, MainAct.min(new int[0]));

		// No activity answers market links yet.
		assertFalse(MainAct.hasAndroidMarketInstalled(game.activity));
		ResolveInfo market = new ResolveInfo();
		market.activityInfo = new ActivityInfo();
		market.activityInfo.packageName = "com.android.vending";
		shadowOf(game.activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dummy")), market);
		assertTrue(MainAct.hasAndroidMarketInstalled(game.activity));
	}
}
