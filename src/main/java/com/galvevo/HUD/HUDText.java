package com.galvevo.HUD;

import android.graphics.Color;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

/**
 * One HUD text. x and y are percentages of the view, read at draw time, or for alignments 4
 * and 5 the index of the text it is chained to. Its label lives in a LabelMaker at TextIndex.
 */
public class HUDText {
	public String Label;
	public float x, y;
	public int align, valign;
	public Paint labelPaint;
	public final float[] colors = new float[16];
	public float magnify = 1;
	/** The number shown after the label, or -1 for none. */
	public int LabelNumber = -1;
	public float numbersWidth;
	public int TextIndex;

	private final int[] layers;
	private boolean visible;

	/**
	 * The view size is not kept: nothing here depends on it.
	 */
	public HUDText(String Label, float x, float y, int align, int valign, int[] Layer,
			boolean visible, Paint labelPaint, float viewW, float viewH) {
		this.Label = Label;
		this.x = x;
		this.y = y;
		this.align = align;
		this.valign = valign;
		// Held by reference, like HUDControl's layers.
		layers = Layer;
		this.visible = visible;
		this.labelPaint = labelPaint;
		// The starting colour comes from the paint, scaled from 0..255 to 0..1. For example,
		// Color.WHITE gives 1, 1, 1, 1.
		int c = labelPaint.getColor();
		setRGBA(Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f,
				Color.alpha(c) / 255f);
	}

	/**
	 * Adds the label to labels, which must be between beginAdding and endAdding.
	 */
	public void Init(GL10 gl, LabelMaker labels) {
		// The index is valid only in this LabelMaker, and only until its next beginAdding, so Init
		// must run again after each restart.
		TextIndex = labels.add(gl, Label, labelPaint);
	}

	public boolean isOnLayer(int layer) {
		return HUDControl.isOnLayer(layers, layer);
	}

	public boolean visible() {
		return visible;
	}

	public void visible(boolean visible) {
		this.visible = visible;
	}

	public void setNumber(int number) {
		LabelNumber = number;
	}

	/**
	 * Nothing is cached in pixels, so there is nothing to recompute.
	 */
	public void updateWH(float w, float h) {
	}

	public void setRGBA(float R, float G, float B, float A) {
		HUDControl.setRGBA(colors, R, G, B, A);
	}

	public void setMagnify(float magnify, float viewW, float viewH) {
		// Only stored; viewW and viewH are ignored because the text has no cached vertices.
		this.magnify = magnify;
	}
}
