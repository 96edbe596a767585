package com.galvevo.utils;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import javax.microedition.khronos.opengles.GL10;

/**
 * All state is static and keyed by HashName; the instance returned by getInstance holds nothing. A
 * DirtyControl value of true means the texture still has to be pushed to GL.
 */
public class texManager {
	private static texManager _instance = null;
	private static SparseIntArray TextureIds = new SparseIntArray();
	private static SparseIntArray TextureWrap_S_Options = new SparseIntArray();
	private static SparseIntArray TextureWrap_T_Options = new SparseIntArray();
	private static SparseIntArray TextureMinFilter = new SparseIntArray();
	private static SparseIntArray TextureMagFilter = new SparseIntArray();
	private static SparseIntArray ResIdsToLoad = new SparseIntArray();
	
	private static SparseArray<Boolean> DirtyControl = new SparseArray<Boolean>();
	private static SparseArray<Boolean> IsCompressed = new SparseArray<Boolean>();
	private static SparseArray<texture> textures = new SparseArray<texture>();
	public static int textSwitching=0;
	private static Context mContext;
	private static int curTextureBinded=0;
	
	
	/**
	 * Replaces mContext on every call, even when the instance already exists. It must run before
	 * addToTextureLoadList, which reads mContext.
	 */
	public static synchronized texManager getInstance(Context applContext) {

		mContext = applContext;
		if (_instance == null) {
			_instance = new texManager();
		}
		return _instance;
	}

	// Defer texture resource loading until both the filename and the texture slot (id) are known
	// Also used for texture Reloading in case GL_CONTEXT gets dropped
	@Deprecated
	public static void addToTextureLoadList(String texfile, 
												int HashName, 
												int GL_MIN_FILTER, 
												int GL_MAG_FILTER, 
												int GL_WRAP_S,
												int GL_WRAP_T){
		int resind = mContext.getResources().getIdentifier(new StringBuilder().append(mContext.getPackageName()).append(":raw/").append(texfile).toString(), null, null);
		// SparseIntArray returns 0 for a missing key, so the first registration of a nonzero
		// resource id always sets the dirty flag.
		if (ResIdsToLoad.get(HashName)!=resind)
			setDirtyFlag(HashName);
		ResIdsToLoad.put(HashName, resind);
		TextureMinFilter.put(HashName, GL_MIN_FILTER);
		TextureMagFilter.put(HashName, GL_MAG_FILTER);
		TextureWrap_S_Options.put(HashName, GL_WRAP_S);
		TextureWrap_T_Options.put(HashName, GL_WRAP_T);
		//Perform also bitmap preloading
		//Check the variable if it is Bitmap type
		if (textures.get(HashName)!=null && textures.get(HashName).getType()==texture.TextureType_Bitmap){
			if (!((textureBitmap)textures.get(HashName)).data[0].isRecycled()){	
				Log.v("gs", "Texture Already PREloaded. GLID=" + TextureIds.get(HashName) + " HashName=" + HashName);
			} else {
				textures.put(HashName, Utils.getTextureFromBitmapResource(mContext, ResIdsToLoad.get(HashName), false));
				Log.v("gs", "Texture PREloaded. GLID=" + TextureIds.get(HashName) + " HashName=" + HashName);
			}
		}
		
	}
	
	public static void addToTextureLoadList(String texfile, 
			int HashName, 
			int GL_MIN_FILTER, 
			int GL_MAG_FILTER, 
			int GL_WRAP_S,
			int GL_WRAP_T,
			boolean compressed){
		//Texture resource file for texture loading
		int resind = mContext.getResources().getIdentifier(new StringBuilder().append(mContext.getPackageName()).append(":raw/").append(texfile).toString(), null, null);
		if (ResIdsToLoad.get(HashName)!=resind)
			setDirtyFlag(HashName);
		ResIdsToLoad.put(HashName, resind);
		TextureMinFilter.put(HashName, GL_MIN_FILTER);
		TextureMagFilter.put(HashName, GL_MAG_FILTER);
		TextureWrap_S_Options.put(HashName, GL_WRAP_S);
		TextureWrap_T_Options.put(HashName, GL_WRAP_T);
		IsCompressed.put(HashName, compressed);

		//Check if mipmap generation necessary
		boolean mipmap=false;
		// Mipmap levels are built only for these three min filters.
		if ((TextureMinFilter.get(HashName)==GL10.GL_LINEAR_MIPMAP_LINEAR) ||
				(TextureMinFilter.get(HashName)==GL10.GL_LINEAR_MIPMAP_NEAREST) ||
				(TextureMinFilter.get(HashName)==GL10.GL_NEAREST_MIPMAP_NEAREST))
			mipmap=true;
		
		//Perform bitmap preloading or ktx loading depending on file type
		if (!IsCompressed.get(HashName, false)){
			//Not compressed texture
			//Check the variable if it is Bitmap type
			if (textures.get(HashName)!=null && 
					textures.get(HashName).getType()==texture.TextureType_Bitmap &&
					!((textureBitmap)textures.get(HashName)).data[0].isRecycled()){	
				Log.v("gs", "Texture Already PREloaded. GLID=" + TextureIds.get(HashName) + " HashName=" + HashName);
			} else {
				textures.put(HashName, Utils.getTextureFromBitmapResource(mContext, ResIdsToLoad.get(HashName), mipmap));
				Log.v("gs", "Texture PREloaded. GLID=" + TextureIds.get(HashName) + " HashName=" + HashName);
			}
		} else {
			//Compressed texture
			if (textures.get(HashName)==null){
				textures.put(HashName, new textureKTX(Utils.getTextureFromKTXResource(mContext, ResIdsToLoad.get(HashName))));
			}
		}

	}

	public static void loadTexture(GL10 gl, int HashName){
		//Check if the texture is already loaded by looking at the dirty flag (Reloading works as well)
		if (isDirty(HashName)){
			// A GL name is generated only when the texture has none (contextDirty sets it back to
			// 0). The parameters are set after binding because they apply to the currently bound
			// texture.
			if (TextureIds.get(HashName) == 0)
				TextureIds.put(HashName, GLGetTexId(gl));
			//bind it first
			gl.glBindTexture(GL10.GL_TEXTURE_2D, TextureIds.get(HashName));
			curTextureBinded = TextureIds.get(HashName);

			//General texture propertied
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, TextureMinFilter.get(HashName));
		    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, TextureMagFilter.get(HashName));
		    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, TextureWrap_S_Options.get(HashName));
		    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, TextureWrap_T_Options.get(HashName));
			
			//Load texture using different methods depending on the texture type
			boolean mipmap=false;
			// Non-compressed entries are cast to textureBitmap and compressed ones to textureKTX,
			// so the stored holder must match IsCompressed.
			if (!IsCompressed.get(HashName, false)) {
				if ((TextureMinFilter.get(HashName)==GL10.GL_LINEAR_MIPMAP_LINEAR) ||
					(TextureMinFilter.get(HashName)==GL10.GL_LINEAR_MIPMAP_NEAREST) ||
					(TextureMinFilter.get(HashName)==GL10.GL_NEAREST_MIPMAP_NEAREST))
					mipmap=true;
				
				//Bitmap type
				if (textures.get(HashName)!=null && 
						!((textureBitmap)textures.get(HashName)).data[0].isRecycled()){	
					Utils.CreateTextureFromBitmap(mContext, ((textureBitmap)textures.get(HashName)).data, mipmap);
					// The flag is cleared only after an upload. In the error branch the texture
					// stays dirty and is tried again on the next load.
					clearDirtyFlag(HashName);
				} else 
					if (textures.get(HashName)!=null && 
						((textureBitmap)textures.get(HashName)).data[0].isRecycled()){
						textures.put(HashName, Utils.getTextureFromBitmapResource( mContext, ResIdsToLoad.get(HashName), mipmap));
						Log.v("gs", "Texture PREloaded. GLID=" + TextureIds.get(HashName) + " HashName=" + HashName);;
						Utils.CreateTextureFromBitmap(mContext, ((textureBitmap)textures.get(HashName)).data, mipmap);
						clearDirtyFlag(HashName);
				} else{
					//In case texturemanager doesn't have it(should be there)
					Log.v("ERROR","MRDUTILS: Something wrong with texureloading");
				}
			} else if (textures.get(HashName)!=null)
				//Compressed texture
				{
					// addToTextureLoadList marks the texture dirty before it stores the textureKTX,
					// so until then the texture stays dirty and is tried again.
					Utils.CreateTextureFromKTX(mContext, ((textureKTX)textures.get(HashName)).data);
					clearDirtyFlag(HashName);
				}
				
			Log.v("gs", "Texture pushed to GL. GLID=" + TextureIds.get(HashName) + " HashName=" + HashName);
		} else
		{
			Log.v("gs", "Texture already pushed to GL. GLID=" + TextureIds.get(HashName) + " HashName=" + HashName);
		}
	}
	
	//loads one tetxure. returns true if a texture has been actually loaded
	public static boolean loadOneTexture(GL10 gl){
		//Loop through all the stored ids and load them as textures
		for (int i = 0; i < ResIdsToLoad.size(); i++) {
			// Loads the first dirty entry in ascending key order and stops. Returns false only
			// when no registered texture is dirty.
			int key = ResIdsToLoad.keyAt(i);
			if (isDirty(key)) {
				loadTexture(gl, key);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * loadTexture skips clean textures, so repeated calls upload nothing twice.
	 */
	public static void loadTextures(GL10 gl){
		//Loop through all the stored ids and load them as textures
		for (int i = 0; i < ResIdsToLoad.size(); i++) {
		   int key = ResIdsToLoad.keyAt(i);
		   loadTexture(gl, key);
		}
	}

	
	
	/**
	 * Unknown HashNames and ids reset by contextDirty both come back as 255.
	 */
	public static int GetStoredTexId(int HashName) {
		int retval = TextureIds.get(HashName);
		if (retval==0) //Don't allow a texture id=0 as it might conflict with the default GLid=0 in case of inheritance
			retval=255;
		return retval;
	}
	
	private static int GLGetTexId(GL10 gl)
	{
		int[] tmp = new int[1];
		gl.glGenTextures(1, tmp, 0);
		return tmp[0];
	}
	
	/**
	 * Counts every HashName ever given an id, including those reset to 0 by contextDirty.
	 */
	public static int size(){
		return TextureIds.size();
	}
	
	private static void setDirtyFlag(int HashName){
		DirtyControl.put(HashName, true);
		Log.e("TexManager","Texture dirty. HashName=" + HashName);
	}
	private static void clearDirtyFlag(int HashName){
		DirtyControl.put(HashName, false);
	}
	//Returns true if the texture still has to be pushed to GL. False otherwise
	public static boolean isDirty(int HashName){
		// Defaults to true, so a HashName with no flag entry counts as dirty.
		return DirtyControl.get(HashName,true);
	}

	/**
	 * Only HashNames with a flag entry are reset. Each old GL name is deleted, and the stored id
	 * stays 0 until loadTexture generates a new one.
	 */
	public static void contextDirty(GL10 gl){
		//Remove all textures and mark texManager dirty
		for (int i = 0; i < DirtyControl.size(); i++) {
			int key=DirtyControl.keyAt(i);
			setDirtyFlag(key);
			gl.glDeleteTextures(1, new int[]{TextureIds.get(key)}, 0);
			TextureIds.put(key, 0);
			Log.e("TexManager","Texture dirty. GLID="+TextureIds.get(key)+" HashName="+key);
		} 
	}
	
	/**
	 * Counts only HashNames with a flag entry. A registered HashName without one is dirty
	 * according to isDirty but is not counted here.
	 */
	public static int dirtyCount(){
		int count=0;
		for (int i = 0; i < DirtyControl.size(); i++){
			if (isDirty(DirtyControl.keyAt(i)))
				count++;
		}
		return count;
	}

	private texManager(){
	}
	
	/**
	 * Skips redundant binds, and textSwitching counts only real binds. loadTexture's own bind
	 * updates curTextureBinded too.
	 */
	public static void bindTexture(GL10 gl, int GLid){
		if (curTextureBinded!=GLid){
			gl.glBindTexture(GL10.GL_TEXTURE_2D, GLid);
			textSwitching++;
			curTextureBinded=GLid;
		}
	}

}
