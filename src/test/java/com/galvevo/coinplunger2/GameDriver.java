package com.galvevo.coinplunger2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import standin.GLDevice;

/**
 * Plays the device: starts MainAct with an accelerometer, then plays the GLSurfaceView's part by
 * calling an OpenGLRenderer with the GL stand-in, about 16 ms of looper clock a frame.
 */
final class GameDriver {
	final ActivityController<MainAct> controller;
	final MainAct activity;
	final GLDevice device = new GLDevice();
	final OpenGLRenderer renderer;
	int frames = 0;

	GameDriver() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// MainAct's tilt listener needs a default accelerometer, so one is added only when none is
		// registered.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(MainAct.class).setup();
		activity = controller.get();
		// No GLSurfaceView thread runs here, so the driver owns the renderer and makes the surface
		// calls itself.
		renderer = new OpenGLRenderer(activity.getApplicationContext());
		renderer.onSurfaceCreated(device.gl, null);
		renderer.onSurfaceChanged(device.gl, 800, 480);
	}

	void frame() throws InterruptedException {
		device.clearDraws();
		renderer.onDrawFrame(device.gl);
		// Lets posted main-thread work due within this frame's 16 ms run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		frames++;
		// contentLoader's threads poll the uploads every 16 ms of real time.
		Thread.sleep(1);
	}

	/**
	 * Frames until the level is built, at most maxFrames; true when it was.
	 */
	boolean runUntilLevelBuilt(int maxFrames) throws InterruptedException {
		// gameStateArray is static, so a level already running ends the loop before any frame.
		while (MainAct.gameStateArray[0] != MainAct.gameState_running && frames < maxFrames)
			frame();
		return MainAct.gameStateArray[0] == MainAct.gameState_running;
	}
}
