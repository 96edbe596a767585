/*
 * Each frame uploads a pending texture, or else a mesh, then advances a loading sequence whenever
 * contentLoader reports it is not running, and finally steps and draws the scene. Loading goes in
 * order: the initial content, the level content for MainAct.chosenLevel, then the level build,
 * which switches the HUD to the game layer and marks the game running. The renderer shares state
 * with the rest of the game through MainAct's statics: w and h, gameStateArray, bullet,
 * chosenLevel and the logic thread.
 */
package com.galvevo.coinplunger2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.MotionEvent;

import com.galvevo.HUD.HUD;
import com.galvevo.HUD.HUDControlResponder;
import com.galvevo.utils.BitmapFont;
import com.galvevo.utils.HUDHash;
import com.galvevo.utils.LightingSystem;
import com.galvevo.utils.MaterialHash;
import com.galvevo.utils.Mesh;
import com.galvevo.utils.MeshGeometry;
import com.galvevo.utils.ParticleSystem;
import com.galvevo.utils.contentLoader;
import com.galvevo.utils.glManager;
import com.galvevo.utils.materialManager;
import com.galvevo.utils.meshManager;
import com.galvevo.utils.texManager;

import org.lantatro.bullet.Bullet;
import org.lantatro.bullet.RigidBody;
import org.lantatro.bullet.Transform;
import org.lantatro.bullet.util.Quaternion;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Uploads the loaded content, builds the level, steps the physics, draws the bodies, particles,
 * lightning and HUD, and runs the logic callback once a frame.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer, HUDControlResponder {
	/**
	 * Both layer ids are passed to every contentLoader call; the HUD shows one layer at a time.
	 */
	static final int LAYER_LOADING = 1;
	static final int LAYER_GAME = 2;

	/**
	 * Set by the first surface of the process; every later one is a lost context.
	 */
	private static boolean contextCreated = false;

	private final Context context;
	private final HUD hud;
	private final ParticleSystem particles = new ParticleSystem();
	private final LightingSystem lighting = new LightingSystem();
	/**
	 * 0: initial content, 1: level content, 2: level build, 3: done.
	 */
	private int loadingStep = 0;
	private long lastFrameTime = 0;

	public OpenGLRenderer(Context context) {
		this.context = context;
		// The typeface is whatever BitmapFont holds when the renderer is constructed.
		Paint paint = new Paint();
		paint.setTypeface(BitmapFont.typeface);
		paint.setTextSize(32);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		hud = new HUD(this, paint, HUDHash.HUDSIZE, HUDHash.HUDTEXTSIZE);
		hud.addText("Loading", HUDHash.loading, 50, 50, 3, 3, new int[] { LAYER_LOADING }, true, paint);
		hud.setLayer(LAYER_LOADING);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glManager.init(gl);
		// A later surface keeps the loaded content and only tells the managers their GL objects
		// must be rebuilt, instead of preloading again.
		if (contextCreated) {
			texManager.contextDirty(gl);
			meshManager.contextDirty();
		} else {
			contentLoader.preLoadInitialContent(context, LAYER_LOADING, LAYER_GAME);
			contextCreated = true;
		}
		// Runs for every surface, unlike the preload above.
		hud.Init(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The float cast keeps the aspect fractional, e.g. 1280/720 gives 1.78 rather than 1.
		GLU.gluPerspective(gl, 45f, (float) width / height, 0.5f, 50f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The camera sits at (0,-10,10) looking at the origin with +z up, the axis Bullet.tilt
		// pulls gravity along.
		GLU.gluLookAt(gl, 0f, -10f, 10f, 0f, 0f, 0f, 0f, 0f, 1f);
		// drawHUD reads these for its orthographic projection.
		MainAct.w = width;
		MainAct.h = height;
		hud.updateWH(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// contentLoader's threads wait until everything they queued is uploaded here.
		if (!texManager.loadOneTexture(gl))
			meshManager.initOneMesh(gl);
		// Each step starts only once the loader started by the previous step has finished.
		if (MainAct.gameStateArray[1] == contentLoader.contentLoader_notRunning) {
			switch (loadingStep) {
			case 0:
				contentLoader.loadInitialContent(context, LAYER_LOADING, LAYER_GAME);
				break;
			case 1:
				contentLoader.loadLevelContent(context, MainAct.chosenLevel, LAYER_LOADING, LAYER_GAME);
				break;
			case 2:
				MainAct.resumeBulletState(MainAct.chosenLevel, context);
				hud.setLayer(LAYER_GAME);
				MainAct.gameStateArray[0] = MainAct.gameState_running;
				break;
			}
			// Held at 3, so once the level is built no case runs again.
			if (loadingStep < 3)
				loadingStep++;
		}

		long now = System.nanoTime();
		// The first frame gets 0; a 16.7 ms gap gives 0.0167 s.
		float frameTime = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1e9f;
		lastFrameTime = now;
		if (MainAct.gameStateArray[0] == MainAct.gameState_running) {
			MainAct.bullet.stepSimulation(frameTime);
			particles.updateBatch(frameTime);
			lighting.updateBatch(frameTime);
		}

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		drawBodies(gl);
		materialManager.bindMaterial(gl, MaterialHash.Particles);
		particles.draw(gl);
		materialManager.bindMaterial(gl, MaterialHash.Bolt);
		lighting.draw(gl);
		drawHUD(gl);

		// run() rather than start(), so the logic executes inline on the GL thread whenever no
		// logic thread is running.
		if (!MainAct.thread_running)
			MainAct.logicThread.run();
	}

	/**
	 * Draws each body whose meshIndex names a mesh where the physics last put it, from the mesh's
	 * client-side buffers.
	 */
	private void drawBodies(GL10 gl) {
		// With buffer 0 bound, the pointers below read the mesh's client-side buffers instead of
		// offsets into a buffer object.
		glManager.glBindVertBuffer(gl, 0);
		glManager.glBindTextBuffer(gl, 0);
		glManager.glBindIndexBuffer(gl, 0);
		glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
		glManager.glEnableClientState(gl, GL10.GL_VERTEX_ARRAY);
		glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
		glManager.glDisableClientState(gl, GL10.GL_COLOR_ARRAY);
		glManager.glDisableClientState(gl, GL10.GL_NORMAL_ARRAY);
		for (int i = 0; i < Bullet.rigidBodies.size(); i++) {
			RigidBody rb = Bullet.rigidBodies.valueAt(i);
			Mesh mesh = meshManager.get(rb.meshIndex);
			if (mesh == null)
				continue;
			Transform t = rb.motionState.resultSimulation;
			Quaternion q = t.rotation;
			// The rotation angle is 2·atan2(|xyz|, w): q = (0, 0, 0.707, 0.707) gives axis z and
			// 90 degrees; the identity has |xyz| = 0, so the rotation is skipped rather than
			// dividing by zero.
			float axis = (float) Math.sqrt(q.x * q.x + q.y * q.y + q.z * q.z);
			materialManager.bindMaterial(gl, rb.materialIndex);
			gl.glPushMatrix();
			gl.glTranslatef(t.origin.x, t.origin.y, t.origin.z);
			if (axis > 0)
				gl.glRotatef((float) Math.toDegrees(2 * Math.atan2(axis, q.w)), q.x / axis, q.y / axis, q.z / axis);
			gl.glScalef(rb.graphScale.x, rb.graphScale.y, rb.graphScale.z);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mesh.getVertexBuffer(0));
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, ((MeshGeometry) mesh).mTexBuf);
			// The whole index buffer is drawn, one short per index.
			gl.glDrawElements(GL10.GL_TRIANGLES, mesh.getIndexBuffer().capacity(), GL10.GL_UNSIGNED_SHORT, mesh.getIndexBuffer());
			gl.glPopMatrix();
		}
	}

	/**
	 * The HUD works in pixels: an orthographic projection over the view for its draw only.
	 */
	private void drawHUD(GL10 gl) {
		// With depth testing off, the HUD covers the scene however deep it is.
		glManager.glDisable(gl, GL10.GL_DEPTH_TEST);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0, MainAct.w, 0, MainAct.h, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		hud.draw(gl);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		// Returns with modelview current, as the scene drawing expects.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/**
	 * The HUD callbacks need no handling here.
	 */
	@Override
	public void HUDControlPressed(int QID, MotionEvent event) {
	}

	@Override
	public void HUDOnSetLayer(int layer) {
	}

	@Override
	public void OnUpdate(int layer) {
	}
}
