/*
 * Tags each loaded texture with a kind code that texManager checks before casting.
 */
package com.galvevo.utils;

public interface texture {
	public static final int TextureType_Bitmap=1;
	public static final int TextureType_ETC1=2;
	public int getType(); 
}
