/*
 * Runs the game through GameDriver until its level is built, within the bound of 3000 it is given,
 * then draws one more frame and prints counts of bodies, meshes, textures and draw calls. It then
 * pauses the game and reads back the body state saved in the preferences.
 */
package com.galvevo.coinplunger2;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvevo.utils.meshManager;
import com.galvevo.utils.texManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: what the device does, with the GL stand-in in place of the GPU. Run it alone with
 * mvn -q test -Dtest=StartExampleTest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExampleTest {

	@Test
	public void startsAndBuildsTheLevel() throws Exception {
		GameDriver game = new GameDriver();
		boolean built = game.runUntilLevelBuilt(3000);
		game.frame();
		System.out.println("Level built after " + game.frames + " frames: " + built);
		System.out.println("Bodies in the world: " + MainAct.bullet.getCountOfObjects());
		System.out.println("Meshes loaded: " + meshManager.size() + ", textures uploaded: " + texManager.size()
				+ ", GL names handed out: " + game.device.ids);
		System.out.println("Draw calls of the last frame: " + game.device.draws.size() + " " + game.device.draws);
		// Pausing must come first, because the state string read below is what the pause writes.
		game.controller.pause();
		String state = game.activity.getSharedPreferences(game.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE)
				.getString("state", "");
		System.out.println("Saved on pause: " + MainAct.stringToFloatArray(state).length + " floats of body state");
		// Only the build flag is asserted, so the printed counts can change without failing the
		// test.
		assertTrue(built);
	}
}
