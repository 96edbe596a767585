package com.galvevo.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The game's font, shipped as an asset and shared by the HUD's text paint.
 */
public class BitmapFont {
	public static Typeface typeface;

	/**
	 * Loads the asset name + ".ttf".
	 */
	public static void loadFont(Context context, String name) {
		// Must run before OpenGLRenderer is constructed, since the constructor copies typeface
		// into the HUD paint.
		typeface = Typeface.createFromAsset(context.getAssets(), name + ".ttf");
	}
}
