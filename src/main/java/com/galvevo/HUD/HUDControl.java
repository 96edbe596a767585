package com.galvevo.HUD;

import javax.microedition.khronos.opengles.GL10;

/**
 * One HUD quad. Position and size are percentages of the view; vertex holds the four corners in
 * pixels in the order top-left, bottom-left, top-right, bottom-right, recomputed whenever
 * position, size, magnification, angle or view size change.
 */
public class HUDControl {
	/**
	 * Percentages of the view. With resizable 2, w is instead the height-to-width divisor.
	 */
	public float x, y, w, h;
	public int resizable;
	public boolean clearActiveFlag;
	public boolean visible;
	public float magnify = 1;

	public final float[] vertex = new float[8];
	public final float[] textureCoords;
	public final float[] colors = new float[16];

	private final int[] layers;
	private boolean touchable;
	private boolean active;
	private float angle;

	/**
	 * Dependence and clearColor are accepted for HUD.addControl but not kept, as nothing reads
	 * them.
	 */
	public HUDControl(float x, float y, float w, float h, float lux, float luy, float lbx,
			float lby, float rux, float ruy, float rbx, float rby, int[] Dependence, int[] Layer,
			boolean visible, int resizable, boolean clearActiveFlag, boolean clearColor,
			boolean touchable, float R, float G, float B, float A, float viewW, float viewH) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		textureCoords = new float[] { lux, luy, lbx, lby, rux, ruy, rbx, rby };
		// Kept by reference, so a caller that later changes this array changes the control's
		// layers.
		layers = Layer;
		this.visible = visible;
		this.resizable = resizable;
		this.clearActiveFlag = clearActiveFlag;
		this.touchable = touchable;
		setRGBA(R, G, B, A);
		// Must run last, because calcVertex reads resizable, w, h, x and y, and needs magnify at 1
		// and angle at 0.
		calcVertex(viewW, viewH);
	}

	/**
	 * Size in pixels by resizable: 0 stretches with the view, 1 takes both sides from the shorter
	 * side as HUD.updateWH computes squareSize, 2 follows the view height with w dividing the width
	 * as drawVBO scales it. The quad is then scaled by magnify and turned by angle (degrees) about
	 * its centre.
	 */
	private void calcVertex(float viewW, float viewH) {
		float sw, sh;
		if (resizable == 0) {
			sw = viewW * w / 100;
			sh = viewH * h / 100;
		} else if (resizable == 1) {
			// Portrait gives the width; landscape gives viewH²/viewW. For example, 800x480 gives
			// 480*480/800 = 288, so w 50 is 144 px.
			float side = viewH > viewW ? viewW : viewH * viewH / viewW;
			sw = side * w / 100;
			sh = side * h / 100;
		} else {
			sh = viewH * h / 100;
			// Example: viewH 480 and h 10 give sh 48, and w 2 then gives sw 24. A w of 0 makes the
			// width infinite.
			sw = sh / w;
		}
		// Half sizes about the centre, so magnify grows the quad in place rather than from a
		// corner.
		float hw = sw * magnify / 2, hh = sh * magnify / 2;
		float cx = viewW * x / 100, cy = viewH * y / 100;
		double a = Math.toRadians(angle);
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		for (int i = 0; i < 4; i++) {
			// i 0 and 1 are left and even i are top, which gives the corner order that
			// textureCoords uses.
			float px = i < 2 ? -hw : hw;
			float py = (i & 1) == 0 ? hh : -hh;
			// A standard 2D rotation of the corner offset about (cx, cy).
			vertex[i * 2] = cx + px * c - py * s;
			vertex[i * 2 + 1] = cy + px * s + py * c;
		}
	}

	public boolean isOnLayer(int layer) {
		return isOnLayer(layers, layer);
	}

	/**
	 * Whether layer is one of layers; HUDText shares it.
	 */
	static boolean isOnLayer(int[] layers, int layer) {
		for (int l : layers)
			if (l == layer)
				return true;
		return false;
	}

	public boolean touchable() {
		return touchable;
	}

	public void touchable(boolean touchable) {
		this.touchable = touchable;
	}

	public boolean active() {
		return active;
	}

	public void active(boolean active) {
		this.active = active;
	}

	public boolean visible() {
		return visible;
	}

	public void visible(boolean visible) {
		this.visible = visible;
	}

	public float Angle() {
		return angle;
	}

	public void Angle(float angle, float viewW, float viewH) {
		this.angle = angle;
		calcVertex(viewW, viewH);
	}

	public void setControlPos(float x, float y, float viewW, float viewH) {
		this.x = x;
		this.y = y;
		calcVertex(viewW, viewH);
	}

	public void setControlWidth(float w, float viewW, float viewH) {
		this.w = w;
		calcVertex(viewW, viewH);
	}

	public void setControlHeight(float h, float viewW, float viewH) {
		this.h = h;
		calcVertex(viewW, viewH);
	}

	public void setMagnify(float magnify, float viewW, float viewH) {
		this.magnify = magnify;
		calcVertex(viewW, viewH);
	}

	public void updateWH(float w, float h) {
		calcVertex(w, h);
	}

	public void setRGBA(float R, float G, float B, float A) {
		setRGBA(colors, R, G, B, A);
	}

	/**
	 * Gives each of the four corners in colors the same RGBA; HUDText shares it.
	 */
	static void setRGBA(float[] colors, float R, float G, float B, float A) {
		for (int i = 0; i < 16; i += 4) {
			colors[i] = R;
			colors[i + 1] = G;
			colors[i + 2] = B;
			colors[i + 3] = A;
		}
	}

	public void setA(float A) {
		// Leaves RGB as it is and sets alpha on all four corners.
		for (int i = 3; i < 16; i += 4)
			colors[i] = A;
	}

	/**
	 * Sets the control's colour for the drawVBO path; the HUD texture is bound by the caller.
	 */
	public void bindTextureAndColor(GL10 gl) {
		// Reads only the first corner, which matches the rest only while the colours are set
		// through setRGBA or setA.
		gl.glColor4f(colors[0], colors[1], colors[2], colors[3]);
	}
}
