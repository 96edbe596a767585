package com.galvevo.HUD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.galvevo.utils.HUDHash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import standin.GLDevice;

/**
 * The HUD as the renderer builds it, on an 800x480 view: control 1 (stretched, 10% x 10% at
 * 50%, 25%, touchable, clears when released) and text 1, both on layer 1.
 */
@RunWith(RobolectricTestRunner.class)
public class HUDTest {
	private final GLDevice device = new GLDevice();
	/** The first vertex (x, y) of each glDrawElements call. */
	private final List<float[]> firstVertex = new ArrayList<>();
	private final List<Integer> pressed = new ArrayList<>(), layers = new ArrayList<>();
	private GL11 gl;
	private HUD hud;

	@Before
	public void setUp() {
		FloatBuffer[] vp = new FloatBuffer[1];
		gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, (p, m, a) -> {
			// The FloatBuffer check skips the int-offset overload of glVertexPointer, which
			// carries no buffer to read.
			if (m.getName().equals("glVertexPointer") && a[3] instanceof FloatBuffer)
				vp[0] = (FloatBuffer) a[3];
			if (m.getName().equals("glDrawElements"))
				firstVertex.add(new float[] { vp[0].get(0), vp[0].get(1) });
			return m.invoke(device.gl, a);
		});
		Paint paint = new Paint();
		paint.setTextSize(32);
		paint.setColor(Color.WHITE);
		hud = new HUD(new HUDControlResponder() {
			public void HUDControlPressed(int QID, MotionEvent event) {
				pressed.add(QID);
			}

			public void HUDOnSetLayer(int layer) {
				layers.add(layer);
			}

			public void OnUpdate(int layer) {
			}
		}, paint, HUDHash.HUDSIZE, HUDHash.HUDTEXTSIZE);
		hud.addControl(1, 50, 25, 10, 10, 0, 0, 0, 1, 1, 0, 1, 1, null, new int[] { 1 }, true, 0, true, false, true, 1, 1, 1, 1);
		hud.addText("Score", 1, 50, 50, 3, 3, new int[] { 1 }, true, paint);
		hud.Init(gl);
		hud.updateWH(800, 480);
		// This also reports layer 1 to the responder, which is why layers already holds 1 when a
		// test starts.
		hud.setLayer(1);
	}

	private List<Integer> draw() {
		device.clearDraws();
		firstVertex.clear();
		hud.draw(gl);
		return device.draws;
	}

	private void touch(int action, float x, float y) {
		hud.onTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** One quad each for the control and the text, and one per digit of a text's number. */
	@Test
	public void drawsControlsTextsAndNumbers() {
		// Each entry is the element count of one glDrawElements call, 6 per quad. The third call
		// draws the number's digits: 0 before any number is set, and 3 x 6 = 18 for 305.
		assertEquals(Arrays.asList(6, 6, 0), draw());
		// The control is 80x48 px (10% of 800 by 10% of 480), centred at (400, 120). Its first
		// vertex is the left top corner: (360, 144).
		assertArrayEquals(new float[] { 360, 144 }, firstVertex.get(0), 1e-3f);
		hud.setNumber(305, 1);
		assertEquals(Arrays.asList(6, 6, 18), draw());
	}

	/**
	 * Touches hit-test with y flipped; a hit reaches the responder with its QID and magnifies
	 * the control until released, a miss comes as QID 0.
	 */
	@Test
	public void touchReachesResponderAndMagnifiesWhilePressed() {
		// Screen y 360 flips to 480 - 360 = 120, the control's centre. Screen y 120 flips to 360,
		// which misses the control and so reports QID 0.
		touch(MotionEvent.ACTION_DOWN, 400, 360);
		assertEquals(1.1f, hud.HUDControls[1].magnify, 0);
		touch(MotionEvent.ACTION_UP, 400, 360);
		assertEquals(1f, hud.HUDControls[1].magnify, 0);
		touch(MotionEvent.ACTION_DOWN, 400, 120);
		assertEquals(Arrays.asList(1, 1, 0), pressed);
	}

	/** A layer shows only what is on it, and switching tells the responder. */
	@Test
	public void setLayerHidesOtherLayersAndTellsResponder() {
		hud.setNumber(7, 1);
		hud.setLayer(2);
		assertEquals(Arrays.asList(1, 2), layers);
		// There are still three draw calls, each with 0 elements. The number set above is hidden
		// as well.
		assertEquals(Arrays.asList(0, 0, 0), draw());
	}

	/** setTextPos moves the text at QID, not the control with the same QID. */
	@Test
	public void setTextPosMovesTheTextNotTheControl() {
		draw();
		float[] control = firstVertex.get(0), text = firstVertex.get(1);
		hud.setTextPos(1, 20, 30);
		draw();
		assertArrayEquals(control, firstVertex.get(0), 0);
		// The text moves by (50 - 20)% of 800 = 240 and by (50 - 30)% of 480 = 96.
		assertEquals(text[0] - 240, firstVertex.get(1)[0], 1e-3f);
		assertEquals(text[1] - 96, firstVertex.get(1)[1], 1e-3f);
		assertEquals(20, hud.getTextPosX(1), 0);
	}

	/** Resizable mode 1 keeps a square from the shorter side (288 px at 800x480), drawn and hit-tested alike. */
	@Test
	public void squareControlIsDrawnAndHitAsASquare() {
		hud.addControl(2, 25, 50, 10, 10, 0, 0, 0, 1, 1, 0, 1, 1, null, new int[] { 1 }, true, 1, false, false, true, 1, 1, 1, 1);
		// The side is 214.4 - 185.6 = 28.8, which is 10% of 288. The centre is (200, 240), that is
		// 25% of 800 and 50% of 480.
		assertArrayEquals(new float[] { 185.6f, 254.4f, 185.6f, 225.6f, 214.4f, 254.4f, 214.4f, 225.6f },
				hud.HUDControls[2].vertex, 1e-3f);
		// x 210 lies inside the square's edge at 214.4. x 220 lies outside it, even though a
		// stretched 80 px control would still be hit there.
		touch(MotionEvent.ACTION_DOWN, 210, 250);
		touch(MotionEvent.ACTION_DOWN, 220, 250);
		assertEquals(Arrays.asList(2, 0), pressed);
	}
}
