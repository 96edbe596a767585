/*
 * Wraps a parsed KTX file as a texture reporting the ETC1 kind.
 */
package com.galvevo.utils;

import com.galvevo.utils.ktx.KTXFile;

public class textureKTX implements texture{
	KTXFile data;
	public textureKTX(KTXFile data){
		this.data = data;
	}
	
	@Override
	public int getType() {
		return TextureType_ETC1;
	}

}
