package com.galvevo.coinplunger2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The Class MyGLSurfaceView1.
 */
public class MyGLSurfaceView1 extends GLSurfaceView {

	 /**
 	 * Instantiates a new my gl surface view.
 	 *
 	 * @param context the context
 	 */
 	public MyGLSurfaceView1(Context context) {
			super(context);
			// Both constructors must request the EGL config before setRenderer, because
			// GLSurfaceView rejects config changes once a renderer is set.
			setEGLConfigChooser(true);
			setRenderer(new OpenGLRenderer(context));
		}

		/**
		 * Instantiates a new my gl surface view.
		 *
		 * @param context 	the context
		 * @param attrs 	the attr
		 */
		public MyGLSurfaceView1(Context context, AttributeSet attrs) {
			super(context, attrs);
			setEGLConfigChooser(true);
			setRenderer(new OpenGLRenderer(context));

		}
}
