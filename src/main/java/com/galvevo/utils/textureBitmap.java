/*
 * Holds a source bitmap and, when mipmaps are requested, its successively halved copies, with
 * level 0 being the source itself.
 */
package com.galvevo.utils;

import android.graphics.Bitmap;

public class textureBitmap implements texture{
	
	Bitmap data[];
	
	public textureBitmap(Bitmap bitmapIn, boolean doMipmaps){
		data = null;
		// Without mipmaps, data holds only the source bitmap.
		int mipmaplevels=1;
		if (doMipmaps){
			int Height = bitmapIn.getHeight();
			int Width = bitmapIn.getWidth();
			// Halves both sides, each stopping at 1, until both reach 1. For example, 256x64 gives
			// 9 levels, the last being 1x1.
			while ((Height >= 1 || Width >= 1) && !(Height==1 && Width ==1)){
				Height = Math.max(1, Height / 2);
				Width = Math.max(1, Width / 2);
				mipmaplevels++;
			}
		}
		data = new Bitmap[mipmaplevels];
		data[0]=bitmapIn;
		int Height = bitmapIn.getHeight();
		int Width = bitmapIn.getWidth();
		for (int i=1; i<mipmaplevels; i++){
			Height = Math.max(1, Height / 2);
			Width = Math.max(1, Width / 2);
			// Every level is scaled from the full-size source, not from the level before it.
			data[i]= Bitmap.createScaledBitmap(bitmapIn, Width, Height, true);
		}
	}
	
	@Override
	public int getType() {
		return TextureType_Bitmap;
	}

}
