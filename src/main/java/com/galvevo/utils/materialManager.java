/*
 * Stores per-material render settings in parallel sparse arrays keyed by an int material hash and
 * applies them on demand. registerMaterial writes one entry in every array, replacing any earlier
 * entry for the same hash. bindMaterial reads them back, sets blending, depth and
 * texture-environment state through glManager's caches, and then binds the material's texture
 * through texManager.
 */
package com.galvevo.utils;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class materialManager {
	private static materialManager _instance;    
	private static SparseIntArray MaterialTextures = new SparseIntArray();
	private static SparseBooleanArray Blending = new SparseBooleanArray();
	private static SparseBooleanArray DepthMask = new SparseBooleanArray();
	private static SparseBooleanArray DepthTest = new SparseBooleanArray();
	private static SparseIntArray BlendFuncS = new SparseIntArray();
	private static SparseIntArray BlendFuncD = new SparseIntArray();
	private static SparseIntArray TextureEnvMode = new SparseIntArray();

	private materialManager(){
    }
     
    public static synchronized materialManager getInstance(){
          
           if (_instance == null){
                  _instance = new materialManager();    
           }
           
           return _instance;
    }
        
    /**
     * Registers with depth testing on; the other overload takes it explicitly.
     */
    public static void registerMaterial(int materialHash, int textureHash, boolean isBlending, boolean isDepthMask, int BlendS, int BlendD, int textureEnvMode){
    	MaterialTextures.put(materialHash, textureHash);
    	Blending.put(materialHash, isBlending);
    	DepthMask.put(materialHash, isDepthMask);
    	BlendFuncS.put(materialHash, BlendS);
    	BlendFuncD.put(materialHash, BlendD);
    	TextureEnvMode.put(materialHash, textureEnvMode);
    	DepthTest.put(materialHash, true);
    }
    
    public static void registerMaterial(int materialHash, int textureHash, boolean isBlending, boolean isDepthMask, boolean isDepthTest, int BlendS, int BlendD, int textureEnvMode){
    	MaterialTextures.put(materialHash, textureHash);
    	Blending.put(materialHash, isBlending);
    	DepthMask.put(materialHash, isDepthMask);
    	BlendFuncS.put(materialHash, BlendS);
    	BlendFuncD.put(materialHash, BlendD);
    	TextureEnvMode.put(materialHash, textureEnvMode);
    	DepthTest.put(materialHash, isDepthTest);
    }
    
    /**
     * Unregistered hashes fall back to no blending, depth writes off, depth test on, GL_MODULATE
     * and texture hash 0.
     */
    public static void bindMaterial(GL10 gl, int materialHash){
    	if (!isBlend(materialHash)) {
    		glManager.glDisable(gl, GL10.GL_BLEND);
    	} else { 
    		glManager.glEnable(gl, GL10.GL_BLEND);
    		// Blend factors are set only while blending is on, so a non-blending material leaves
    		// the previous factors in place.
    		glManager.glBlendFunc(gl, BlendFuncS.get(materialHash), BlendFuncD.get(materialHash));

    	}
		glManager.glDepthMask(gl, DepthMask.get(materialHash, false));
		if (DepthTest.get(materialHash, true)) {
			glManager.glEnable(gl, GL10.GL_DEPTH_TEST);
		} else {
			glManager.glDisable(gl, GL10.GL_DEPTH_TEST);
		}
		glManager.glTexEnvf(gl, GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, TextureEnvMode.get(materialHash, GL10.GL_MODULATE));
		// GL_COMBINE_RGB is set to GL_ADD_SIGNED for every material; GL applies it only when the
		// environment mode is GL_COMBINE, and the glManager cache skips GL after the first call.
		glManager.glTexEnvf(gl, GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL11.GL_ADD_SIGNED);
		texManager.bindTexture(gl, texManager.GetStoredTexId(MaterialTextures.get(materialHash)));
    }
    
    public static boolean isBlend(int materialHash) {
    	return Blending.get(materialHash, false);
    }
    
}
