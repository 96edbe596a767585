package com.galvevo.HUD;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a non-negative int from the digits 0-9 kept as labels 0-9 of its own LabelMaker.
 */
public class NumericSprite {
	/**
	 * Widths of the digits written by getTextCoords, w[k + 1] for the k-th digit, as
	 * HUD.drawNumbers reads them; the spare slot w[0] stays 0.
	 */
	public final float[] w = new float[11];

	/**
	 * One-channel strike. The ten digit labels fit easily in a single row.
	 */
	private final LabelMaker mLabels = new LabelMaker(false, 512, 128);
	private int mValue;

	public void initialize(GL10 gl, Paint paint) {
		mLabels.initialize(gl);
		mLabels.beginAdding(gl);
		// The labels are added in order, so each digit's label index equals the digit itself.
		for (int d = 0; d < 10; d++)
			mLabels.add(gl, Integer.toString(d), paint);
		mLabels.endAdding(gl);
	}

	public void setValue(int value) {
		mValue = value;
	}

	/**
	 * The power of ten of the value's most significant digit.
	 */
	private int topDivisor() {
		int div = 1;
		// Example: 4071 gives 1000, and 0 gives 1, which is one digit. This cannot overflow,
		// because it stops at 1e9 for any int.
		while (mValue / div >= 10)
			div *= 10;
		return div;
	}

	/**
	 * Writes 8 texture coordinates per digit of the value, most significant first, from
	 * dst[offset], and fills w. textIndex is not used.
	 *
	 * @return the digit count
	 */
	public int getTextCoords(float[] dst, int offset, int textIndex) {
		int n = 0;
		// An int has at most 10 digits, so w[1..10] is enough. dst needs 8 floats per digit from
		// offset.
		for (int div = topDivisor(); div > 0; div /= 10, n++) {
			int d = mValue / div % 10;
			mLabels.getTextCoords(dst, offset + n * 8, d);
			w[n + 1] = mLabels.getWidth(d);
		}
		return n;
	}

	public void beginDrawing(GL10 gl, float viewW, float viewH) {
		mLabels.beginDrawing(gl, viewW, viewH);
	}

	/**
	 * Draws the value's digits left to right, the first with its bottom-left corner at x, y.
	 */
	public void draw(GL10 gl, float x, float y) {
		for (int div = topDivisor(); div > 0; div /= 10) {
			int d = mValue / div % 10;
			mLabels.draw(gl, x, y, d);
			// Each digit advances by its own width, so the digits need not be equally wide.
			x += mLabels.getWidth(d);
		}
	}

	public void endDrawing(GL10 gl) {
		mLabels.endDrawing(gl);
	}
}
