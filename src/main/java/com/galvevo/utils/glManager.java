/*
 * Caches OpenGL ES enable flags, client array states, bound buffer ids, depth mask, blend factors
 * and two texture-environment values in static fields, and calls GL only when a requested value
 * differs from the cached one. Flag caches use 0 for unknown, 1 for enabled and 2 for disabled;
 * buffer and texture-environment caches use -1 for unknown. A direct GL call that bypasses these
 * methods leaves the cache stale, so a later matching request would be skipped. init must run on
 * each new context before the other methods, since it resets every cache and sets GL to a matching
 * baseline.
 */
package com.galvevo.utils;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class glManager {
	private static glManager _instance;    
	private static Context mContext;
	
	static int GL10GL_TEXTURE_2D=0;
	static int GL10GL_LIGHTING=0;
	static int GL10GL_BLEND=0;
	static int GL10GL_DEPTH_TEST=0;
	static int GL10GL_DITHER=0;
	static int GL10GL_CULL_FACE=0;
	
	
	static int GL10GL_VERTEX_ARRAY=0;
	static int GL10GL_TEXTURE_COORD_ARRAY=0;
	static int GL10GL_COLOR_ARRAY=0;
	static int GL10GL_NORMAL_ARRAY=0;
	
	static boolean GL10DEPTH_MASK;
	
	static int vertBUFFNUM=-1;
	static int textBUFFNUM=-1;
	static int colorBUFFNUM=-1;
	static int normBUFFNUM=-1;
	static int indexBUFFNUM=-1;
	
	static int GL10GL_TEXTURE_ENV_MOD = -1;
	static int GL11GL_COMBINE_RGB = -1;
	
	static int GL10sfactor = 0;
	static int GL10dfactor = 0;
	
	private glManager(){
    }
     
    /**
     * The instance holds no state; every cache is static, so the static methods work without it.
     */
    public static synchronized glManager getInstance(){
          
           if (_instance == null){
                  _instance = new glManager();    
           }
           
           return _instance;
    }
        
	/**
	 * Only the GL_TEXTURE_ENV target with GL_TEXTURE_ENV_MODE or GL_COMBINE_RGB is handled; any
	 * other target or property returns without calling GL.
	 */
	public static void glTexEnvf(GL10 gl, int target, int prop, int value){
		switch (target) {
		case GL10.GL_TEXTURE_ENV:
			switch (prop) {
			case GL10.GL_TEXTURE_ENV_MODE:
			if (GL10GL_TEXTURE_ENV_MOD != value) {
				gl.glTexEnvf(target, prop, value);
				GL10GL_TEXTURE_ENV_MOD = value;
			}
			return;
			case GL11.GL_COMBINE_RGB:
				if (GL11GL_COMBINE_RGB != value) {
					gl.glTexEnvf(target, prop, value);
					GL11GL_COMBINE_RGB = value;
				}
			return;
			}
		}
	}
	
	/**
	 * Unlisted properties throw IllegalArgumentException here, while glDisable ignores them, so
	 * caching a new capability needs a field, a case in both methods and a reset in init.
	 */
	public static void glEnable(GL10 gl, int prop) {
		switch(prop) {
		case GL10.GL_TEXTURE_2D:
			if (GL10GL_TEXTURE_2D!=1) {
				gl.glEnable(prop);
				GL10GL_TEXTURE_2D=1;
			}
			break;
		case GL10.GL_LIGHTING:
			if (GL10GL_LIGHTING!=1) {
				gl.glEnable(prop);
				GL10GL_LIGHTING=1;
			}
			break;
		case GL10.GL_BLEND:
			if (GL10GL_BLEND!=1) {
				gl.glEnable(prop);
				GL10GL_BLEND=1;
			}
			break;
		case GL10.GL_DEPTH_TEST:
			if (GL10GL_DEPTH_TEST!=1) {
				gl.glEnable(prop);
				GL10GL_DEPTH_TEST=1;
			}
			break;
		case GL10.GL_CULL_FACE:
			if (GL10GL_CULL_FACE!=1) {
				gl.glEnable(prop);
				GL10GL_CULL_FACE=1;
			}
			break;
		case GL10.GL_DITHER:
			if (GL10GL_DITHER!=1) {
				gl.glEnable(prop);
				GL10GL_DITHER=1;
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown glEnable/glDisable property: "+prop);
		}
	}
	
	
	public static void glDisable(GL10 gl, int prop) {
		switch(prop) {
		case GL10.GL_TEXTURE_2D:
			if (GL10GL_TEXTURE_2D!=2) {
				gl.glDisable(prop);
				GL10GL_TEXTURE_2D=2;
			}
			break;
		case GL10.GL_LIGHTING:
			if (GL10GL_LIGHTING!=2) {
				gl.glDisable(prop);
				GL10GL_LIGHTING=2;
			}
			break;
		case GL10.GL_BLEND:
			if (GL10GL_BLEND!=2) {
				gl.glDisable(prop);
				GL10GL_BLEND=2;
			}
			break;
		case GL10.GL_DEPTH_TEST:
			if (GL10GL_DEPTH_TEST!=2) {
				gl.glDisable(prop);
				GL10GL_DEPTH_TEST=2;
			}
			break;
		case GL10.GL_CULL_FACE:
			if (GL10GL_CULL_FACE!=2) {
				gl.glDisable(prop);
				GL10GL_CULL_FACE=2;
			}
			break;
		case GL10.GL_DITHER:
			if (GL10GL_DITHER!=2) {
				gl.glDisable(prop);
				GL10GL_DITHER=2;
			}
				break;
		default:
			break;
		}	
	}
	
	
	public static void glEnableClientState(GL10 gl, int prop) {
		switch(prop) {
		case GL10.GL_VERTEX_ARRAY:
			if (GL10GL_VERTEX_ARRAY!=1) {
				gl.glEnableClientState(prop);
				GL10GL_VERTEX_ARRAY=1;
			}
				break;
		case GL10.GL_TEXTURE_COORD_ARRAY:
			if (GL10GL_TEXTURE_COORD_ARRAY!=1) {
				gl.glEnableClientState(prop);
				GL10GL_TEXTURE_COORD_ARRAY=1;
			}
				break;
		case GL10.GL_COLOR_ARRAY:
			if (GL10GL_COLOR_ARRAY!=1) {
				gl.glEnableClientState(prop);
				GL10GL_COLOR_ARRAY=1;
			}
				break;
		case GL10.GL_NORMAL_ARRAY:
			if (GL10GL_NORMAL_ARRAY!=1) {
				gl.glEnableClientState(prop);
				GL10GL_NORMAL_ARRAY=1;
			}
				break;
		default:
			break;
		}	
	}
	
	public static void glDisableClientState(GL10 gl, int prop) {
		switch(prop) {
		case GL10.GL_VERTEX_ARRAY:
			if (GL10GL_VERTEX_ARRAY!=2) {
				gl.glDisableClientState(prop);
				GL10GL_VERTEX_ARRAY=2;
			}
				break;
		case GL10.GL_TEXTURE_COORD_ARRAY:
			if (GL10GL_TEXTURE_COORD_ARRAY!=2) {
				gl.glDisableClientState(prop);
				GL10GL_TEXTURE_COORD_ARRAY=2;
			}
				break;
		case GL10.GL_COLOR_ARRAY:
			if (GL10GL_COLOR_ARRAY!=2) {
				gl.glDisableClientState(prop);
				GL10GL_COLOR_ARRAY=2;
			}
				break;
		case GL10.GL_NORMAL_ARRAY:
			if (GL10GL_NORMAL_ARRAY!=2) {
				gl.glDisableClientState(prop);
				GL10GL_NORMAL_ARRAY=2;
			}
				break;
		default:
			break;
		}	
	}
	
	/**
	 * All four array binders share the GL_ARRAY_BUFFER target but each caches its own id, so after
	 * several calls the bound array buffer is whichever was bound last. The pointer call records
	 * the buffer bound at that moment, which is why it must follow the bind. Buffer 0 only unbinds
	 * and sets no pointer.
	 */
	public static void glBindVertBuffer(GL10 gl, int buf) {
		if (vertBUFFNUM != buf) {
			((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, buf);
			if (buf != 0) 
				((GL11) gl).glVertexPointer(3, GL10.GL_FLOAT, 0, 0);	
			vertBUFFNUM = buf;
		}
	}

	public static void glBindTextBuffer(GL10 gl, int buf) {
		if (textBUFFNUM != buf) {
			((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, buf);
			if (buf != 0) 
				((GL11) gl).glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			textBUFFNUM = buf;
		}
	}
	
	public static void glBindNormBuffer(GL10 gl, int buf) {
		if (normBUFFNUM != buf) {
			((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, buf);
			if (buf != 0) 
				((GL11) gl).glNormalPointer(GL10.GL_FLOAT, 0, 0);	
			normBUFFNUM = buf;
		}
	}
	
	/**
	 * Colors are read as four floats per vertex, the only size GL ES 1 takes.
	 */
	public static void glBindColorBuffer(GL10 gl, int buf) {
		if (colorBUFFNUM != buf) {
			((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, buf);
			if (buf != 0) 
				((GL11) gl).glColorPointer(4, GL10.GL_FLOAT, 0, 0);
			colorBUFFNUM = buf;
		}
	}
	
	/**
	 * Uses its own target, so it leaves the array-buffer binders' caches untouched.
	 */
	public static void glBindIndexBuffer(GL10 gl, int buf) {
		if (indexBUFFNUM != buf) {
			((GL11)gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, buf);
			indexBUFFNUM = buf;
		}
	}
	
	/**
	 * The cache starts false before init and is true after it, matching the glDepthMask(true) that
	 * init issues.
	 */
	public static void glDepthMask(GL10 gl, boolean DM){
		if (GL10DEPTH_MASK!=DM) {
			gl.glDepthMask(DM);
			GL10DEPTH_MASK=DM;
		}
	}
	
	/**
	 * Both factors start at 0, and init sets them back to 0, so the first call after it with any
	 * other pair always reaches GL.
	 */
	public static void glBlendFunc(GL10 gl,int sfactor, int dfactor){
		if (GL10sfactor!=sfactor || GL10dfactor!=dfactor) {
			gl.glBlendFunc(sfactor, dfactor);
			GL10sfactor = sfactor;
			GL10dfactor = dfactor;
		}
	}
	
	/**
	 * Resets every cache first, then issues raw GL calls rather than the cached wrappers, so each
	 * baseline state reaches GL whatever the cache held.
	 */
	public static void init(GL10 gl){
		//Reset Cache if Context gets lost
		GL10GL_TEXTURE_2D=0;
		GL10GL_LIGHTING=0;
		GL10GL_BLEND=0;
		// Dither is reset to unknown but not disabled below, so the next glEnable or glDisable of
		// it always reaches GL.
		GL10GL_DITHER=0;
		GL10GL_DEPTH_TEST=0;
		GL10GL_VERTEX_ARRAY=0;
		GL10GL_TEXTURE_COORD_ARRAY=0;
		GL10GL_COLOR_ARRAY=0;
		GL10GL_CULL_FACE=0;
		GL10GL_NORMAL_ARRAY=0;
		// Cached as true rather than unknown because the raw call below sets the mask to true.
		GL10DEPTH_MASK = true;
		GL10GL_TEXTURE_ENV_MOD = -1;
		GL11GL_COMBINE_RGB = -1;
		GL10sfactor = 0;
		GL10dfactor = 0;
		vertBUFFNUM=-1;
		textBUFFNUM=-1;
		colorBUFFNUM=-1;
		normBUFFNUM=-1;
		indexBUFFNUM=-1;
		//Do Basic Init
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDepthMask(true);
		((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		((GL11)gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

}
