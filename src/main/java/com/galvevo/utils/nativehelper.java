package com.galvevo.utils;

public class nativehelper {

	/*
	 * Passes the location the user touched on screen to the OnTouch
	 * function in native code.
	 * 
	 * @param touchx - x coord of touch
	 * @param touchy - y coord of touch
	 * @param action - touch event type
	 */
	public native static void OnTouchNative(float touchx, float touchy, int action);
	
}
