/*
 * Decodes images from raw resources and uploads them as OpenGL ES 2.0 textures to whatever texture
 * is bound to GL_TEXTURE_2D on the calling thread. Bitmap resources are decoded and mirrored
 * vertically by yFlipMatrix. They are then either returned for a later upload or uploaded at once,
 * with an optional mip chain built by repeated rescaling in BITMAP_RESIZER. ETC1 data comes in two
 * forms: PKM resources go straight to ETC1Util, while KTX resources are read into a KTXFile whose
 * levels are uploaded one call per level. getTextureFromKTXResource and CreateTextureFromKTX split
 * that into a read step and an upload step. Every Create method issues GL calls, so it needs a
 * current GL context.
 */
package com.galvevo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.galvevo.utils.ktx.KTXFile;
import com.galvevo.utils.ktx.KTXFormatException;
import com.galvevo.utils.ktx.KTXTextureData;

import java.io.IOException;
import java.io.InputStream;

final class Utils {

	/**
	 * Vertical mirror (y scaled by -1) applied to each decoded bitmap. The image's top row then
	 * lands at texture coordinate t=1, matching the bottom-left origin OpenGL uses for uploaded
	 * texture rows.
	 */
	private static Matrix yFlipMatrix = new Matrix();
	static {
		yFlipMatrix.postScale(1.0f, -1.0f);
	}
	
	/**
	 * Draws the source into a new ARGB_8888 bitmap of the requested size, scaled about the centre
	 * with bitmap filtering. For 256x64 to 128x32, the ratios are 0.5 and 0.5 and the centre is
	 * (64,16). The draw origin is (64-128, 16-32) = (-64,-16), and scaling about (64,16) maps it
	 * to (0,0), so the scaled image fills the target exactly. The source is not modified or
	 * recycled.
	 */
	public static Bitmap BITMAP_RESIZER(Bitmap bitmap,int newWidth,int newHeight) {

	    Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

	    float ratioX = newWidth / (float) bitmap.getWidth();
	    float ratioY = newHeight / (float) bitmap.getHeight();
	    float middleX = newWidth / 2.0f;
	    float middleY = newHeight / 2.0f;

	    Matrix scaleMatrix = new Matrix();
	    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

	    Canvas canvas = new Canvas(scaledBitmap);
	    canvas.setMatrix(scaleMatrix);
	    canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
	    
	    return scaledBitmap;
	}
	
	/**
	 * Decodes and flips the resource like CreateTextureFromBitmapResource but makes no GL call
	 * itself. It hands the flipped bitmap and the mip flag to textureBitmap.
	 */
	public static textureBitmap getTextureFromBitmapResource(Context context, int resourceId, boolean mip) {

		 InputStream is = context.getResources().openRawResource(resourceId);
         Bitmap bitmap;
         try {
             BitmapFactory.Options options = new BitmapFactory.Options();
             options.inPurgeable = true;
             // If decodeStream cannot decode the resource it returns null, and the createBitmap
             // call below then throws NullPointerException.
             bitmap = BitmapFactory.decodeStream(is, null, options);
             bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                     yFlipMatrix, false);
         }  finally {
             // The finally block closes the stream whether decoding succeeded or threw; an error
             // on close is ignored.
             try {
                 is.close();
             } catch(IOException e) {
                 // Ignore.
            }
         }



	    return new textureBitmap(bitmap,mip); 

	}
	
	/**
	 * Decodes, flips and uploads in one call, then returns the flipped full-size bitmap. The
	 * caller owns that bitmap; it is not recycled here.
	 */
	public static Bitmap CreateTextureFromBitmapResource(Context context, int resourceId, boolean mip) {
		
		 InputStream is = context.getResources().openRawResource(resourceId);
         Bitmap bitmap;
         try {
             BitmapFactory.Options options = new BitmapFactory.Options();
             options.inPurgeable = true;
             bitmap = BitmapFactory.decodeStream(is, null, options);
             bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                     yFlipMatrix, false);
         }  finally {
             try {
                 is.close();
             } catch(IOException e) {
                 // Ignore.
            }
         }

		 
			int level = 0;
			int h = bitmap.getHeight();
			int w =bitmap.getWidth();
			
			
			// Each level halves both sides, starting from the full-size bitmap as level 0, and a
			// side stops at 1. A 256x64 source gives levels 256x64, 128x32, 64x16, 32x8, 16x4,
			// 8x2, 4x1, 2x1, 1x1, so the chain is complete.
			if (mip==true){
					// Upload halved copies as mipmap levels until both sides reach 1
					while (h >= 1 || w >= 1) {
					
	                	// Each level is rescaled from the full-size flipped bitmap, not from the
	                	// previous level.
	                	Bitmap bitmap_sc = BITMAP_RESIZER(bitmap,w, h);
	                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, level, bitmap_sc, 0);
	                    // The while condition cannot turn false, because both sides stay at least
	                    // 1, so this break after the 1x1 upload is the loop's only exit.
	                    if (h == 1 && w == 1) 
	                    {
	                    	break;
	                    } else 
	                    {
	                    	level++;
	                        h = Math.max(1, h / 2); w = Math.max(1, w / 2);
	                        
	                        // The scaled copy is recycled once uploaded, since texImage2D has
	                        // already copied its pixels into GL.
	                        bitmap_sc.recycle();
	                    }
					}
	        
			} else {
				// Without mip, only level 0 is uploaded, straight from the flipped bitmap.
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			}
		 
	    return bitmap; 

	}
	
	/**
	 * Uploads caller-built levels, bitmaps[level] as mip level level. With mip false, only
	 * bitmaps[0] is used. With mip true, the array length sets the level count, so it must hold
	 * every level in halving order. An empty array uploads nothing when mip is true and throws
	 * ArrayIndexOutOfBoundsException when mip is false.
	 */
	public static void CreateTextureFromBitmap(Context context, Bitmap bitmaps[], boolean mip) {
	
			 int maxlevel = 1;
	
			 if (mip==true){
				 maxlevel = bitmaps.length;
			 }
	    	
		     for (int level = 0; level < maxlevel; level++) {
		       	GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, level, bitmaps[level], 0);
		     }

	}

	
	public static void CreateTextureFromPKMResource(Context context, int resourceId) {
		

	    final InputStream input = context.getResources().openRawResource(
	            resourceId);
	    try {
	    	// Level 0, no border. On a device without ETC1 support, ETC1Util decodes the data and
	    	// uploads it as GL_RGB with 5-6-5 packed pixels instead.
	    	ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
	    } catch (IOException e) {
	        // IO errors are only printed and the method returns normally, so the caller is not
	        // told whether the upload happened.
	        System.out.println("DEBUG! IOException"+e.getMessage());
	    } finally {
	        try {
	            input.close();
	        } catch (IOException e) {
	            // Ignored.
	        }
	    }

	}
	
	
	/**
	 * Read step only: parses the KTX resource into a KTXFile without any GL call, for a later
	 * CreateTextureFromKTX. Format and IO errors are printed rather than thrown, and the same
	 * KTXFile object is returned either way, so a failed read cannot be seen from the return
	 * value.
	 */
	public static KTXFile getTextureFromKTXResource(Context context, int resourceId) {
		
        final InputStream input = context.getResources().openRawResource(
            resourceId);

		KTXFile ktxFile = new KTXFile();
	    try {
	
	    	ktxFile.read(input);
	    	
	    } catch (KTXFormatException e) {
	        System.out.println("DEBUG! IOException"+e.getMessage());
	    } catch (IOException e) {
	        System.out.println("DEBUG! IOException"+e.getMessage());
	    } finally {
	        try {
	            input.close();
	        } catch (IOException e) {
	            // Ignored.
	        }
	    }
		return ktxFile;

	}

	/**
	 * Read and upload in one call; it does the same as getTextureFromKTXResource followed by
	 * CreateTextureFromKTX.
	 */
	public static void CreateTextureFromKTXResource(Context context, int resourceId) {
	
        final InputStream input = context.getResources().openRawResource(
            resourceId);

		KTXFile ktxFile = new KTXFile();
	    try {
	
	    	ktxFile.read(input);
	    	
	    } catch (KTXFormatException e) {
	        System.out.println("DEBUG! IOException"+e.getMessage());
	    } catch (IOException e) {
	        System.out.println("DEBUG! IOException"+e.getMessage());
	    } finally {
	        try {
	            input.close();
	        } catch (IOException e) {
	            // Ignored.
	        }
	    }

		
	    KTXTextureData td = ktxFile.getTextureData();
	    
        int countofmipmaps = td.getNumberOfMipmapLevels();
	    for (int level = 0; level < countofmipmaps; level++) {

	    	// The level's width and height come from the header for that level, and its data from
	    	// face 0 of that level, wrapped as an ETC1Texture.
	    	ETC1Util.ETC1Texture mipmap = new ETC1Util.ETC1Texture(ktxFile.getHeader().getPixelWidth(level), ktxFile.getHeader().getPixelHeight(level), td.getFace(level, 0));
	         
		    // Each level is uploaded at its own index, with the same RGB 565 fallback as the PKM
		    // path.
		    ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, level, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, mipmap);
					
	    }
	    
	}

	/**
	 * Upload step for a KTXFile from getTextureFromKTXResource; it needs a current GL context and
	 * the target texture bound. It makes one upload per mip level the texture data reports, using
	 * face 0 only, to GL_TEXTURE_2D.
	 */
	public static void CreateTextureFromKTX(Context context, KTXFile ktxFile) {
		
	    KTXTextureData td = ktxFile.getTextureData();
	    
        int countofmipmaps = td.getNumberOfMipmapLevels();
	    for (int level = 0; level < countofmipmaps; level++) {
	    	
	    	ETC1Util.ETC1Texture mipmap = new ETC1Util.ETC1Texture(ktxFile.getHeader().getPixelWidth(level), ktxFile.getHeader().getPixelHeight(level), td.getFace(level, 0));
	         
		    ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, level, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, mipmap);
					
	    }
		
	}
	

	/**
	 * Declared native, so calling it needs a loaded native library that provides the matching JNI
	 * symbol for this class.
	 */
	public native void OnTouchNative(float x, float y, int type);
	
}
