package com.galvevo.HUD;

import android.view.MotionEvent;

/**
 * Receives the HUD's events; the game's renderer implements it.
 */
public interface HUDControlResponder {
	/**
	 * A touch hit the control QID, or no control at all when QID is 0.
	 */
	void HUDControlPressed(int QID, MotionEvent event);

	/**
	 * The HUD switched to another layer.
	 */
	void HUDOnSetLayer(int layer);

	/**
	 * Called from HUD.update with the active layer.
	 */
	void OnUpdate(int layer);
}
