/*
 * Holds a triangle mesh as direct NIO buffers (positions, normals, texture coordinates, optional
 * colours and 16-bit indices) and draws it with OpenGL ES 1.x, either from client memory or from
 * GL buffer objects. A mesh comes from one of three sources: an asset file (.obj text, or .md2 and
 * .mm3d binary read through the inner little-endian reader), ready-made arrays, or pieces appended
 * with CreateBuffs and AddGeom, which move geomPos, textPos and colorPos forward as write cursors.
 * The loaders give every triangle corner its own vertex and fill the index buffer with 0, 1, 2
 * upward, while widening a bounding box that the file constructor turns into extents and a
 * half-diagonal wr. Init uploads the buffers into buffer objects and records IdxCnt, which drawVBO
 * depends on. draw and drawBatch pass client buffers and take their counts from geomPos or from a
 * batch table. Shared GL state is changed through glManager, texManager and materialManager.
 */
package com.galvevo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MeshVBO implements Mesh {
	/**
	 * Shape tags for the mesh; the array constructor and AddGeom set the field to
	 * meshTypeMathematics_Sphere, and no method in this class reads it.
	 */
	public final static int meshTypeMathematics_Point = 0;
	public final static int meshTypeMathematics_Box = 1;
	public final static int meshTypeMathematics_Sphere = 2;	
	public int meshTypeMathematics = meshTypeMathematics_Sphere; 
	
	/**
	 * Selects how the draws issue geometry: meshTypeDataTS draws the vertex buffer as one triangle
	 * strip without indices, and meshTypeDataT draws indexed triangles from mIndexBuffer. The file
	 * loaders keep the default meshTypeDataT.
	 */
	public final static int meshTypeDataTS = 1;
	public final static int meshTypeDataT = 2;	
	public int meshTypeData = meshTypeDataT; 
	
	/**
	 * Counted up once per 'f' line by loadObj.
	 */
	private int NBFACES = 0;
	
	/**
	 * Client-side vertex data: 3 floats per position and normal, 2 per texture coordinate and 4
	 * per colour; mIndexBuffer holds 16-bit indices that GL reads as unsigned. GL reads each
	 * buffer from its current position, so every writer rewinds the positions to 0 before a draw.
	 */
	public FloatBuffer mVertexBuffer;
	public FloatBuffer mNormBuffer;
	public FloatBuffer mTextureBuffer;
	public FloatBuffer mColorBuffer;
	public ShortBuffer mIndexBuffer;
	
	/**
	 * Buffer-object names filled in by Init; 0 means none has been generated yet, so a second Init
	 * call re-uploads into the same objects instead of creating new ones.
	 */
	public int mVertBufferIndex;
	public int mNormBufferIndex;
	public int mTextureBufferIndex;
	public int mIndexBufferIndex;
	
	/**
	 * Extents along x, y and z and half the box diagonal; the file constructor derives them from
	 * the bounds below, and the other paths take them from the caller.
	 */
	public float wx;
	public float wy;
	public float wz;
	public float wr;
	
	/**
	 * The bounds start at 0 and the loaders only widen them, so the box always contains the
	 * origin: if every x lies in [2, 5], minX stays 0 and wx becomes 5.
	 */
	public float maxX;
	public float maxY;
	public float maxZ;
	
	public float minX;
	public float minY;
	public float minZ;
	
	/**
	 * Number of indices uploaded by Init in meshTypeDataT mode and used as the count in drawVBO;
	 * it stays 0 until Init runs, so drawVBO draws no indexed triangles before that.
	 */
	private int IdxCnt;
	
	/**
	 * Number of animation frames stored one after another in mVertexBuffer; loadMD2 and loadMM3D
	 * set it from the file, and Init loops over it.
	 */
	public int frameCount = 1;
	// frames per second
	public float fps = 0.0f;
	
	/**
	 * Set from the GL10 passed to Init and to the draw methods; the cast needs a context that
	 * implements GL11 and throws ClassCastException otherwise.
	 */
	public GL11 gl11;
	
	private boolean initiated = false;
	/**
	 * When false, Init returns at once and no buffer objects are created.
	 */
	public boolean initiable = true;
	
	/**
	 * Write cursors, counted in floats: geomPos for the vertex and normal buffers, textPos for the
	 * texture buffer and colorPos for the colour buffer. AddGeom advances them, and the draws that
	 * use client arrays take geomPos / 3 as the index count.
	 */
	public int geomPos = 0;
	public int textPos = 0;
	public int colorPos = 0;

	/**
	 * Used by the loaders to open the file through the asset manager; it stays null after the
	 * array constructor.
	 */
	private Context mContext;
	
	/**
	 * Loads the mesh based on the file extension. An unknown extension leaves mIndexBuffer null,
	 * and the capacity log below then throws; a failed load throws its IOException, wrapped.
	 */
	public MeshVBO(Context context, String fname) {
		mContext = context;
		// The suffix match is case-sensitive, so a name ending in ".OBJ" matches none of the
		// branches.
		if (fname.endsWith(".obj")) {
			loadObj(fname);
		}
		else if (fname.endsWith(".md2")) {
			try {
				loadMD2(fname);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		else if (fname.endsWith(".mm3d")) {
			try {
				loadMM3D(fname);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		// With the loader's bounds in place the extents are plain differences; for example minX -1
		// and maxX 1 give wx 2.
		wx = maxX - minX;
		wy = maxY - minY;
		wz = maxZ - minZ;
		// wr is half the box diagonal: extents 2, 2 and 1 give sqrt(4 + 4 + 1) / 2 = 1.5.
		wr = (float) fMath.Sqrt(wx * wx + wy * wy + wz * wz) / 2;
		Log.v("Mesh VBO", fname + " Index capacity: " + mIndexBuffer.capacity());
		// Every corner is a vertex of its own, three floats as AddGeom counts them, so the draws
		// that count by geomPos draw them all.
		geomPos = mIndexBuffer.capacity() * 3;
		// Asks the collector to run now that the loader's temporary lists and byte arrays are
		// unreachable.
		System.gc();
	}

	/**
	 * Copies the given arrays into new direct buffers. For meshTypeDataTS the indexes argument is
	 * not read and mIndexBuffer stays null, which the strip draws do not need; geomPos is left as
	 * it is.
	 */
	public MeshVBO(float[] verts, float[] normals, float[] textures, short[] indexes, int meshTypeData, float wx, float wy, float wz, float wr) {
		mVertexBuffer = BufferUtils.newFloatBuffer(verts.length);
		mVertexBuffer.put(verts);
		mNormBuffer = BufferUtils.newFloatBuffer(normals.length);
		mNormBuffer.put(normals);
		mTextureBuffer = BufferUtils.newFloatBuffer(textures.length);
		mTextureBuffer.put(textures);
		this.meshTypeData = meshTypeData;
		switch (this.meshTypeData) {
		case meshTypeDataTS:
			break;
		case meshTypeDataT:
			mIndexBuffer = BufferUtils.newShortBuffer(indexes.length);
			mIndexBuffer.put(indexes);
			mIndexBuffer.position(0);
			break;
		}
		// put leaves each position at the end of the data, and the GL pointer calls read from the
		// current position, so all three buffers are rewound.
		mTextureBuffer.position(0);
		mNormBuffer.position(0);
		mVertexBuffer.position(0);
		meshTypeMathematics = meshTypeMathematics_Sphere;
		this.wx = wx;
		this.wy = wy;
		this.wz = wz;
		this.wr = wr;
	}
	
	/**
	 * Releases the buffers: clear() only resets position and limit, and then the references are
	 * dropped so the arrays can be collected. Any draw needs new buffers afterwards, and geomPos
	 * goes back to 0 so AddGeom starts writing at the front again.
	 */
	@Override
	public void Clear() {
		if (mVertexBuffer != null)
			mVertexBuffer.clear();
		if (mNormBuffer != null)
			mNormBuffer.clear();
		if (mIndexBuffer != null)
			mIndexBuffer.clear();
		if (mColorBuffer != null)
			mColorBuffer.clear();
		mIndexBuffer = null;
		mTextureBuffer = null;
		mNormBuffer = null;
		mVertexBuffer = null;
		geomPos = 0;
	}
	
	/**
	 * Allocates each missing buffer for 65536 vertices, the full range a GL_UNSIGNED_SHORT index
	 * can address (0 to 65535); colours are allocated only when useColor is set. Buffers that
	 * already exist keep their contents and are only rewound.
	 */
	public void CreateBuffs(boolean useColor) {
		if (mVertexBuffer == null) {
			mVertexBuffer = BufferUtils.newFloatBuffer(65536 * 3);
		}
		else {
			// This branch runs whenever mVertexBuffer already exists, and it needs the texture,
			// normal and colour buffers to exist as well, or the position calls throw
			// NullPointerException.
			mTextureBuffer.position(textPos);
			mNormBuffer.position(geomPos);
			mVertexBuffer.position(geomPos);
			mColorBuffer.position(colorPos);
		}
		if (mNormBuffer == null) {
			mNormBuffer = BufferUtils.newFloatBuffer(65536 * 3);            
		}
		if (mTextureBuffer == null) {
			mTextureBuffer = BufferUtils.newFloatBuffer(65536 * 2);          
		}
		if (mColorBuffer == null && useColor) {
			mColorBuffer = BufferUtils.newFloatBuffer(65536 * 4);          
		}
        // The index buffer gets 2 shorts per vertex slot, here 131072 entries.
        if (mIndexBuffer == null) {
                mIndexBuffer = BufferUtils.newShortBuffer(65536 * 2);
                mIndexBuffer.position(0);
        }
        // All positions end at 0 for GL whatever the cursors hold; the cursors themselves are left
        // untouched.
        mTextureBuffer.position(0);
        mNormBuffer.position(0);
        if (useColor)
        	mColorBuffer.position(0);
        mVertexBuffer.position(0);
	}
	
	/**
	 * Works like the other CreateBuffs but sizes the buffers for bufsize vertices. AddGeom never
	 * replaces a buffer that exists, so bufsize must cover all geometry appended later; with
	 * bufsize 1000 the vertex buffer holds 3000 floats.
	 */
	public void CreateBuffs(boolean useColor, int bufsize) {
		if (mVertexBuffer == null) {
			mVertexBuffer = BufferUtils.newFloatBuffer(bufsize * 3);
		}
		else {
			mTextureBuffer.position(textPos);
			mNormBuffer.position(geomPos);
			mVertexBuffer.position(geomPos);
			mColorBuffer.position(colorPos);
		}
		if (mNormBuffer == null) {
			mNormBuffer = BufferUtils.newFloatBuffer(bufsize * 3);            
		}
		if (mTextureBuffer == null) {
			mTextureBuffer = BufferUtils.newFloatBuffer(bufsize * 2);          
		}
		if (mColorBuffer == null && useColor) {
			mColorBuffer = BufferUtils.newFloatBuffer(bufsize * 4);          
		}
        if (mIndexBuffer == null) {
                mIndexBuffer = BufferUtils.newShortBuffer(bufsize * 2);
                mIndexBuffer.position(0);
        }
        mTextureBuffer.position(0);
        mNormBuffer.position(0);
        if (useColor)
        	mColorBuffer.position(0);
        mVertexBuffer.position(0);
	}
	
	/**
	 * Appends one piece of geometry: the buffers are positioned at the cursors, the data is
	 * copied, every buffer is rewound for GL, and the cursors advance by the array lengths. If no
	 * vertex buffer exists yet, the first call must pass firsttime true (or CreateBuffs must have
	 * run), because the normal and texture buffers are created only in that branch and are rewound
	 * unconditionally below.
	 */
	public void AddGeom(float[] verts, float[] normals, float[] textures, float[] colors, int meshTypeData, float wx, float wy, float wz, float wr, boolean firsttime) {
		if (mVertexBuffer == null) {
			mVertexBuffer = BufferUtils.newFloatBuffer(65536 * 3);
		}
		else {
			mTextureBuffer.position(textPos);
			mNormBuffer.position(geomPos);
			mVertexBuffer.position(geomPos);
			if (colors != null)
				mColorBuffer.position(colorPos);
		}
		// Vertices are copied on every call; normals, texture coordinates and colours only when
		// firsttime is set.
		BufferUtils.copy(verts, 0, mVertexBuffer, verts.length);
		if (firsttime) {
			if (mNormBuffer == null) {
				mNormBuffer = BufferUtils.newFloatBuffer(65536 * 3);            
			}
			if (normals != null)
				BufferUtils.copy(normals, 0, mNormBuffer, normals.length);
			if (mTextureBuffer == null) {
				mTextureBuffer = BufferUtils.newFloatBuffer(65536 * 2);          
			}
			BufferUtils.copy(textures, 0, mTextureBuffer, textures.length);
			if (colors != null) {
				if (mColorBuffer == null) {
					mColorBuffer = BufferUtils.newFloatBuffer(65536 * 4);          
				}
				BufferUtils.copy(colors, 0, mColorBuffer, colors.length);
			}
			this.meshTypeData = meshTypeData;
			switch (this.meshTypeData) {
			case meshTypeDataTS:
				break;
			case meshTypeDataT:
				if (mIndexBuffer == null) {
					// Integer arithmetic makes 65535 * 1/2 equal 32767, so the buffer holds the
					// identity indices 0 to 32766; the short loop variable stops at 32767 without
					// wrapping.
					mIndexBuffer = BufferUtils.newShortBuffer(65535 * 1/2);
					for (short j = 0; j < 65535 * 1/2; j++) {
	                    mIndexBuffer.put(j);
	                }
					mIndexBuffer.position(0);
				}
				break;
			}
		}
		// The cursors remember where the next piece goes, so the positions themselves can be
		// rewound for GL.
		mTextureBuffer.position(0);
        mNormBuffer.position(0);
        if (colors != null)
        	mColorBuffer.position(0);
        mVertexBuffer.position(0);
		meshTypeMathematics = meshTypeMathematics_Sphere;
		// The extents are replaced on each call, so the last piece's values are the ones kept.
		this.wx = wx;
		this.wy = wy;
		this.wz = wz;
		this.wr = wr;
		// geomPos counts floats, so it grows by 3 per vertex: two pieces of 9 floats leave it at
		// 18, and draw then issues 18 / 3 = 6 indices. textPos and colorPos advance even when
		// firsttime is false and those arrays were not copied.
		geomPos += verts.length;
		textPos += textures.length;
		if (colors != null)
			colorPos += colors.length;
	}
	
	/**
	 * Draws the mesh from client memory with one texture, as indexed triangles whose count is
	 * geomPos / 3. After a file load geomPos is the index count times 3, so 100 triangles give 300
	 * indices, geomPos 900 and 300 drawn indices.
	 */
	public void draw(GL10 gl, int texId) {
		glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
		glManager.glEnable(gl, GL10.GL_LIGHTING);
		glManager.glEnableClientState(gl, GL10.GL_VERTEX_ARRAY);
		glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
		// A mesh loaded from a file has no colours.
		if (mColorBuffer != null)
			glManager.glEnableClientState(gl, GL10.GL_COLOR_ARRAY);
		else
			glManager.glDisableClientState(gl, GL10.GL_COLOR_ARRAY);
		texManager.bindTexture(gl, texId);
		// Rewinding every buffer, including the index buffer that drawBatch leaves advanced, makes
		// GL read each array from its start.
		mTextureBuffer.position(0);
        mNormBuffer.position(0);
        mVertexBuffer.position(0);
		mIndexBuffer.position(0);
		if (mColorBuffer != null)
			mColorBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
		if (mColorBuffer != null)
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, geomPos / (3), GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
	}
	
	/**
	 * Draws the mesh from client memory in consecutive index ranges, each with its own material.
	 * The light and texture flags choose which client arrays are enabled; without light,
	 * per-vertex colours are used if present and a fixed white otherwise.
	 */
	public void drawBatch(GL10 gl, boolean useLight, boolean useTexture, int batch[], boolean doNoDrawTwiceBlendObject) {
    	@SuppressWarnings("unused")
		long start = System.currentTimeMillis();
		
		if (useTexture) {
			glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
			glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
		}
		else {
			glManager.glDisable(gl, GL10.GL_TEXTURE_2D);
			glManager.glDisableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
		}
		if (!useLight) {
			glManager.glDisable(gl, GL10.GL_LIGHTING);
			if (mColorBuffer != null)
				glManager.glEnableClientState(gl, GL10.GL_COLOR_ARRAY);
			else {
				glManager.glDisableClientState(gl, GL10.GL_COLOR_ARRAY);
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			}
			glManager.glDisableClientState(gl, GL10.GL_NORMAL_ARRAY);
		}
		else {
			glManager.glEnable(gl, GL10.GL_LIGHTING);
			glManager.glDisableClientState(gl, GL10.GL_COLOR_ARRAY);
			glManager.glEnableClientState(gl, GL10.GL_NORMAL_ARRAY);
		}
		
		// The cast needs a GL11 context and throws ClassCastException otherwise.
		gl11 = (GL11) gl;
		
		glManager.glEnableClientState(gl, GL10.GL_VERTEX_ARRAY);
		
		// The texture pointer is set even when texturing is off; the disabled array is then not
		// read.
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		
		if (useLight)
			gl.glNormalPointer(GL10.GL_FLOAT, 0, mNormBuffer);
		else {
			if (mColorBuffer != null) {
				mColorBuffer.position(0);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorBuffer);
			}
		}
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
		
		// batch holds (index count, material id) pairs terminated by a zero count
		mIndexBuffer.position(0);
		int curBatchElement = 0;
		// The batch array must hold a 0 count after its last pair, or the loop reads past its end.
		// For example {6, 3, 9, 5, 0} draws 6 indices with material 3 and then 9 indices with
		// material 5.
		while (batch[0 + curBatchElement] != 0) {
			materialManager.bindMaterial(gl, batch[1 + curBatchElement]);
			// A blended material is drawn twice unless doNoDrawTwiceBlendObject is set. The first
			// pass culls front faces, so only back-facing triangles are drawn; the second culls
			// back faces, so the front-facing triangles are blended over them. Culling stays
			// enabled with GL_BACK afterwards.
			if (materialManager.isBlend(batch[1 + curBatchElement]) && !doNoDrawTwiceBlendObject) {
				glManager.glEnable(gl, GL10.GL_CULL_FACE);
				gl.glCullFace(GL10.GL_FRONT);
				gl.glDrawElements(GL10.GL_TRIANGLES, batch[0 + curBatchElement], GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
				gl.glCullFace(GL10.GL_BACK);
				gl.glDrawElements(GL10.GL_TRIANGLES, batch[0 + curBatchElement], GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
			}
			else {
				// Other materials are drawn once with culling off, so both sides of each triangle
				// show.
				glManager.glDisable(gl, GL10.GL_CULL_FACE);
				gl.glDrawElements(GL10.GL_TRIANGLES, batch[0 + curBatchElement], GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
			}
			// glDrawElements reads indices from the buffer's current position, so moving it
			// forward by this batch's count makes the next pair start where this one ended; in the
			// example above the second draw begins at index 6.
			mIndexBuffer.position(mIndexBuffer.position() + batch[0 + curBatchElement]);
			curBatchElement+=2;
		}
    }
	
	/**
	 * Draws from client memory with a choice of blend mode, lighting, texturing, an optional DOT3
	 * normal map and a rotation of the texture coordinates. The blend, depth-mask, culling and
	 * texture-environment changes made here stay in effect after the call.
	 */
	public void draw(GL10 gl, int texId, int normalTexId, boolean need_to_bind, boolean useLight, boolean useTexture, int blend_func, boolean DepthMask, float R, float G, float B, float A, int frameNum, float texAngle) {
    	@SuppressWarnings("unused")
		long start = System.currentTimeMillis();

		// blend_func 0 turns blending off, 1 adds source and destination (GL_ONE, GL_ONE), and 2
		// uses GL_ONE, GL_ONE_MINUS_SRC_ALPHA. Any other value leaves both the blend state and the
		// depth mask as they were.
		switch (blend_func) {
		case 0:
			glManager.glDisable(gl, GL10.GL_BLEND);
			glManager.glDepthMask(gl, DepthMask);
			break;
		case 1:
			glManager.glEnable(gl, GL10.GL_BLEND);
			glManager.glDepthMask(gl, DepthMask);
			glManager.glBlendFunc(gl, GL10.GL_ONE, GL10.GL_ONE);
			break;
		case 2:
			glManager.glEnable(gl, GL10.GL_BLEND);
			glManager.glDepthMask(gl, DepthMask);
			glManager.glBlendFunc(gl, GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		}

		if (useTexture) {
			glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
			glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
		}
		else {
			glManager.glDisable(gl, GL10.GL_TEXTURE_2D);
			glManager.glDisableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
		}
		// Without lighting, per-vertex colours are enabled when a colour buffer exists, and the
		// constant R, G, B, A colour is used otherwise. With lighting, normals feed the light and
		// the colour array is disabled.
		if (!useLight) {
			glManager.glDisable(gl, GL10.GL_LIGHTING);
			if (mColorBuffer != null)
				glManager.glEnableClientState(gl, GL10.GL_COLOR_ARRAY);
			else
				gl.glColor4f(R, G, B, A);
			glManager.glDisableClientState(gl, GL10.GL_NORMAL_ARRAY);
		}
		else {
			glManager.glEnable(gl, GL10.GL_LIGHTING);
			glManager.glDisableClientState(gl, GL10.GL_COLOR_ARRAY);
			glManager.glEnableClientState(gl, GL10.GL_NORMAL_ARRAY);
		}
		if (frameNum >= this.frameCount) {
		}
		
		gl11 = (GL11) gl;
		
		glManager.glEnableClientState(gl, GL10.GL_VERTEX_ARRAY);
		
		// Any normalTexId other than 255 and 0 turns on a two-unit normal-map path: unit 0 takes
		// the dot product of the primary colour and the normal-map texel, and unit 1 multiplies
		// that result by the main texture. Lighting is turned off, and clearing the local useLight
		// makes the step below set the colour pointer instead of the normal pointer.
		if (normalTexId != 255 && normalTexId != 0) {
			glManager.glDisable(gl, GL10.GL_LIGHTING);
			useLight = false;
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
            gl.glActiveTexture(GL10.GL_TEXTURE0);
            glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
            glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
            glManager.glEnableClientState(gl, GL10.GL_NORMAL_ARRAY);
            texManager.bindTexture(gl, normalTexId);
            // Texture coordinates for unit 0 come from the VBO, so Init must have run first. The
            // buffer is unbound again so the client arrays below are read from memory.
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTextureBufferIndex);
    		gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
    		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);            
            // GL_DOT3_RGB expands both operands from [0, 1] to [-1, 1], so the colour encodes a
            // vector as 0.5 * c + 0.5. R 1, G 0, B 0 gives the colour (1, 0.5, 0.5), which expands
            // back to the direction (1, 0, 0).
            gl.glColor4f(0.5f*R + 0.5f, 0.5f * G + 0.5f, 0.5f * B + 0.5f, 1);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL11.GL_DOT3_RGB);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC1_RGB, GL10.GL_TEXTURE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_PRIMARY_COLOR);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND0_RGB, GL10.GL_SRC_COLOR);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND1_RGB, GL10.GL_SRC_COLOR);
            
            // Unit 1 stays active and client-active from here until the draw, so in this path the
            // texture bound next and the texture-coordinate pointer set next both go to unit 1.
            gl.glClientActiveTexture(GL10.GL_TEXTURE1);
            gl.glActiveTexture(GL10.GL_TEXTURE1);
            glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
            glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
            glManager.glEnableClientState(gl, GL10.GL_NORMAL_ARRAY);
            
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL10.GL_MODULATE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_PREVIOUS);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC1_RGB, GL10.GL_TEXTURE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND0_RGB, GL10.GL_SRC_COLOR);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND1_RGB, GL10.GL_SRC_COLOR);
		}
		
		// Binds on the active unit, which is unit 1 when the normal map is on.
		texManager.bindTexture(gl, texId);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);	
		// These parameters apply to the texture just bound. GL_LINEAR_MIPMAP_NEAREST samples
		// mipmap levels, so under GL's completeness rules the texture needs its mipmap levels to
		// be sampled at all.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
        
        // Rotates texture coordinates by texAngle degrees around the texture's centre (0.5, 0.5).
        // The matching pop comes after the draws.
        if (texAngle != 0) {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glPushMatrix();
            gl.glTranslatef(0.5f, 0.5f, 0);
            gl.glRotatef(texAngle, 0, 0, 1);
            gl.glTranslatef(-0.5f, -0.5f, 0);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
        }
		
		if (useLight)
			gl.glNormalPointer(GL10.GL_FLOAT, 0, mNormBuffer);
		else {
			if (mColorBuffer != null) {
				mColorBuffer.position(0);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorBuffer);
			}
		}
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
		
		// The strip count is the vertex count minus 2: a buffer of 30 floats holds 10 vertices and
		// draws 8 of them, which form 6 triangles. The indexed path draws geomPos / 3 indices.
		switch (meshTypeData) {
		case meshTypeDataTS:
			gl11.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, (mVertexBuffer.capacity() / 3) - 2);
            break;
		case meshTypeDataT:
			gl.glDrawElements(GL10.GL_TRIANGLES, geomPos / (3), GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
            break;
		}
		
		// A second pass over the same geometry when the normal map is on. Unit 0 texturing is
		// turned off, so unit 1 multiplies the incoming primary colour (the 0.3 colour set here
		// when no colour array is enabled) by the main texture. The result is blended with GL_ONE,
		// GL_ONE_MINUS_SRC_ALPHA over the first pass, with back faces culled.
		if (normalTexId != 255 && normalTexId != 0) {
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
            gl.glActiveTexture(GL10.GL_TEXTURE0);
            glManager.glDisable(gl, GL10.GL_TEXTURE_2D);
            glManager.glEnable(gl, GL10.GL_BLEND);
            glManager.glEnable(gl, GL10.GL_CULL_FACE);
            gl.glCullFace(GL10.GL_BACK);
            glManager.glBlendFunc(gl, GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(0.3f, 0.3f, 0.3f, 0.3f);
			switch (meshTypeData) {
				case meshTypeDataTS:
					gl11.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, (mVertexBuffer.capacity() / 3) - 2);
		            break;
				case meshTypeDataT:
					// Like the first pass, this draw reads its indices from mIndexBuffer.
					gl.glDrawElements(GL10.GL_TRIANGLES, geomPos / (3), GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		            break;
			}

		}
		
		// The same texAngle test as the push makes the pop run only when a matrix was pushed; the
		// matrix mode ends on GL_MODELVIEW either way.
		if (texAngle != 0) {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glPopMatrix();
            gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
        
		// Restores the units: unit 1 is unbound and disabled, and unit 0 is re-enabled with
		// GL_MODULATE and left active for whatever draws next.
		if (normalTexId != 255 && normalTexId != 0) {
			gl.glClientActiveTexture(GL10.GL_TEXTURE1);
            gl.glActiveTexture(GL10.GL_TEXTURE1);
            texManager.bindTexture(gl, 0);
            glManager.glDisable(gl, GL10.GL_TEXTURE_2D);
            
            gl.glClientActiveTexture(GL10.GL_TEXTURE0);
            gl.glActiveTexture(GL10.GL_TEXTURE0);
            glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		}
    }
	
	/**
	 * Follows the same steps as the client-memory draw, but the vertex, normal, texture-coordinate
	 * and index data come from the buffer objects Init created, so Init must have run; the index
	 * count is IdxCnt. It binds a material by materialId instead of a texture, and without
	 * lighting it always uses the constant R, G, B, A colour and disables the colour array.
	 */
	public void drawVBO(GL10 gl, int materialId, int normalTexId, boolean need_to_bind, boolean useLight, boolean useTexture, int blend_func, boolean DepthMask, float R, float G, float B, float A, int frameNum, float texAngle) {
    	@SuppressWarnings("unused")
		long start = System.currentTimeMillis();

		switch (blend_func) {
		case 0:
			glManager.glDisable(gl, GL10.GL_BLEND);
			glManager.glDepthMask(gl, DepthMask);
			break;
		case 1:
			glManager.glEnable(gl, GL10.GL_BLEND);
			glManager.glDepthMask(gl, DepthMask);
			glManager.glBlendFunc(gl, GL10.GL_ONE, GL10.GL_ONE);
			break;
		case 2:
			glManager.glEnable(gl, GL10.GL_BLEND);
			glManager.glDepthMask(gl, DepthMask);
			glManager.glBlendFunc(gl, GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		}

		if (useTexture) {
			glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
			glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
		}
		else {
			glManager.glDisable(gl, GL10.GL_TEXTURE_2D);
			glManager.glDisableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
		}
		if (!useLight) {
			glManager.glDisable(gl, GL10.GL_LIGHTING);
			gl.glColor4f(R, G, B, A);
			glManager.glDisableClientState(gl, GL10.GL_NORMAL_ARRAY);
			glManager.glDisableClientState(gl, GL10.GL_COLOR_ARRAY);
		}
		else {
			glManager.glEnable(gl, GL10.GL_LIGHTING);
			glManager.glDisableClientState(gl, GL10.GL_COLOR_ARRAY);
			glManager.glEnableClientState(gl, GL10.GL_NORMAL_ARRAY);
		}
		if (frameNum >= this.frameCount) {
		}
		
		gl11 = (GL11) gl;
		
		glManager.glEnableClientState(gl, GL10.GL_VERTEX_ARRAY);
		
		if (normalTexId != 255 && normalTexId != 0) {
			glManager.glDisable(gl, GL10.GL_LIGHTING);
			useLight = false;
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
            gl.glActiveTexture(GL10.GL_TEXTURE0);
            glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
            glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
            glManager.glEnableClientState(gl, GL10.GL_NORMAL_ARRAY);
            texManager.bindTexture(gl, normalTexId);
            // Called with the texture-coordinate buffer object's handle while unit 0 is the
            // client-active unit.
            glManager.glBindTextBuffer(gl, mTextureBufferIndex);
    		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);            
            gl.glColor4f(0.5f*R + 0.5f, 0.5f * G + 0.5f, 0.5f * B + 0.5f, 1);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL11.GL_DOT3_RGB);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC1_RGB, GL10.GL_TEXTURE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_PRIMARY_COLOR);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND0_RGB, GL10.GL_SRC_COLOR);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND1_RGB, GL10.GL_SRC_COLOR);
            
            gl.glClientActiveTexture(GL10.GL_TEXTURE1);
            gl.glActiveTexture(GL10.GL_TEXTURE1);
            glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
            glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
            glManager.glEnableClientState(gl, GL10.GL_NORMAL_ARRAY);
            
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL10.GL_MODULATE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_PREVIOUS);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC1_RGB, GL10.GL_TEXTURE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND0_RGB, GL10.GL_SRC_COLOR);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND1_RGB, GL10.GL_SRC_COLOR);
		}
			
		// In the normal-map path, unit 1 is the active unit when the material is bound.
		materialManager.bindMaterial(gl, materialId);
		
		// Called again with the same handle; in the normal-map path unit 1 is now the
		// client-active unit.
		glManager.glBindTextBuffer(gl, mTextureBufferIndex);
        
		if (texAngle != 0) {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glPushMatrix();
            gl.glTranslatef(0.5f, 0.5f, 0);
            gl.glRotatef(texAngle, 0, 0, 1);
            gl.glTranslatef(-0.5f, -0.5f, 0);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
		
		// The normal buffer object is bound only with lighting on; with the normal map active,
		// useLight was cleared above and no normals are bound.
		if (useLight)
			glManager.glBindNormBuffer(gl, mNormBufferIndex);
		
		glManager.glBindVertBuffer(gl, mVertBufferIndex);
		
		// Only indexed meshes bind the element buffer; the strip draw reads the vertices in order.
		switch (meshTypeData) {
		case meshTypeDataT:
			glManager.glBindIndexBuffer(gl, mIndexBufferIndex);			
            break;
		}
		
		switch (meshTypeData) {
		case meshTypeDataTS:
			gl11.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, (mVertexBuffer.capacity() / 3) - 2);
            break;					
		case meshTypeDataT:
			// With an element buffer bound, the last argument is a byte offset into it, so 0
			// starts at the first index.
			gl11.glDrawElements(GL10.GL_TRIANGLES, IdxCnt, GL10.GL_UNSIGNED_SHORT, 0);
            break;
		}

		// A second pass like the one in draw, with the same unit 0 and blend settings, read from
		// the buffer objects; the colour array is off in this method, so the 0.3 colour always
		// applies.
		if (normalTexId != 255 && normalTexId != 0) {
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
            gl.glActiveTexture(GL10.GL_TEXTURE0);
            glManager.glDisable(gl, GL10.GL_TEXTURE_2D);
            glManager.glEnable(gl, GL10.GL_BLEND);
            glManager.glEnable(gl, GL10.GL_CULL_FACE);
            gl.glCullFace(GL10.GL_BACK);
            glManager.glBlendFunc(gl, GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(0.3f, 0.3f, 0.3f, 0.3f);
			switch (meshTypeData) {
				case meshTypeDataTS:
					gl11.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, (mVertexBuffer.capacity() / 3) - 2);
		            break;
				case meshTypeDataT:
					gl11.glDrawElements(GL10.GL_TRIANGLES, IdxCnt, GL10.GL_UNSIGNED_SHORT, 0);
		            break;
			}
		}
		
		if (texAngle != 0) {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glPopMatrix();
            gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
        
		if (normalTexId != 255 && normalTexId != 0) {
			gl.glClientActiveTexture(GL10.GL_TEXTURE1);
            gl.glActiveTexture(GL10.GL_TEXTURE1);
            texManager.bindTexture(gl, 0);
            glManager.glDisable(gl, GL10.GL_TEXTURE_2D);
            
            gl.glClientActiveTexture(GL10.GL_TEXTURE0);
            gl.glActiveTexture(GL10.GL_TEXTURE0);
            glManager.glEnable(gl, GL10.GL_TEXTURE_2D);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		}
    }
	
	/**
	 * Uploads the client buffers into GL buffer objects and records the index count for drawVBO. A
	 * handle is generated only while it is 0, so a repeat call overwrites the same objects. A null
	 * gl, or initiable false, returns without any GL work.
	 */
	@Override
	public void Init(GL10 gl) {

		if (gl == null || !initiable)
			return;

		gl11 = (GL11) gl;
		int[] buffer = new int[1];
		int tmpCurFrame = 0;
		
		// The loop runs frameCount times against the same handle and uploads the whole vertex
		// buffer, all frames included, on each pass; the handle is generated only on the first
		// pass.
		while (tmpCurFrame < frameCount) {
			if (mVertBufferIndex == 0) {
				gl11.glGenBuffers(1, buffer, 0);
				mVertBufferIndex = buffer[0]; // Get the Buffer Index;
			}
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVertBufferIndex);
			// Sizes are in bytes and cover the buffer's whole capacity, not just what was written:
			// the 65536-vertex buffer from CreateBuffs uploads 65536 * 3 * 4 = 786432 bytes.
			gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mVertexBuffer.capacity() * 4, mVertexBuffer, GL11.GL_STATIC_DRAW);
			tmpCurFrame++;
		}
		
		if (mNormBufferIndex == 0) {
			gl11.glGenBuffers(1, buffer, 0);
			mNormBufferIndex = buffer[0]; // Get the Buffer Index;
		}
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mNormBufferIndex);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mNormBuffer.capacity() * 4, mNormBuffer, GL11.GL_STATIC_DRAW);
		
		if (mTextureBufferIndex == 0) {
			gl11.glGenBuffers(1, buffer, 0);
			mTextureBufferIndex = buffer[0]; // Get the Buffer Index;
		}
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTextureBufferIndex);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mTextureBuffer.capacity() * 4, mTextureBuffer, GL11.GL_STATIC_DRAW);
		
		// While an array buffer is bound, the pointer calls treat their data argument as an offset
		// into it; unbinding here lets the client-memory draws pass their buffers directly.
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		
		
		// Strip meshes upload no indices and leave IdxCnt unchanged.
		switch (meshTypeData) {
		case meshTypeDataT:
			if (mIndexBufferIndex == 0) {
				gl11.glGenBuffers(1, buffer, 0);
				mIndexBufferIndex = buffer[0]; // Get the Buffer Index;
			}
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferIndex);
			// Shorts take 2 bytes each, so 300 indices upload 600 bytes.
			gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBuffer.capacity() * 2, mIndexBuffer, GL11.GL_STATIC_DRAW);
			IdxCnt = mIndexBuffer.capacity();
            break;
		}
		// Unbound for the same reason as the array buffer: while an element buffer is bound, the
		// ShortBuffer passed to glDrawElements in draw and drawBatch would not be read as indices.
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		
		initiated = true;
	}
	
	/**
	 * Reads a .mm3d binary model. It reads the offset table at the head of the file, loads
	 * everything after the table into one byte array, and then parses each listed section by its
	 * type: plain vertices, per-frame animation vertices, triangles, per-triangle normals and
	 * per-triangle texture coordinates. Afterwards every triangle corner becomes its own vertex in
	 * every frame, and the index buffer counts 0, 1, 2 upward. The file needs both a normals
	 * section and a texture-coordinate section, or their arrays stay null and the expansion
	 * throws.
	 */
	private void loadMM3D(String fname) throws IOException{
		
		AssetManager am = mContext.getAssets();
		LittleEndianInputStream is = new LittleEndianInputStream(am.open(fname));
		
		final int vertices = 0x8001;
		final int triangles = 0x8021;
		final int triangle_normals = 0x8026;
		final int texture_coordinates = 0x8121;
		final int frame_animations = 0x0321; // Данные о каждом вертексе на каждой анимации
		
		final int eof = 0x3fff;
		
		// The 12-byte header is an 8-byte string and three single bytes, all skipped, followed by
		// the number of offset entries.
		is.readString(8);
		is.readUnsignedChar();
		is.readUnsignedChar();
		is.readUnsignedChar();
		
		int OFFSET_COUNT = is.readUnsignedChar();
		
		int[] offsets_type = new int[OFFSET_COUNT];
		int[] offsets_pos = new int[OFFSET_COUNT];
		int OFFSET_TYPE, OFFSET_VALUE;
		// Each offset entry is 6 bytes: a 2-byte section type and a 4-byte absolute file position.
		for (int i = 0; i < OFFSET_COUNT; i++) {
			OFFSET_TYPE = is.readInt16();
			OFFSET_VALUE = is.readInt32();
			offsets_type[i] = OFFSET_TYPE;
			offsets_pos[i] = OFFSET_VALUE;
		}

		int file_len = 0;
		
		// The position listed for the eof type is the file length. Without such an entry file_len
		// stays 0, and the byte array below gets a negative size, which throws
		// NegativeArraySizeException.
		for (int i = 0; i < OFFSET_COUNT; i++) {
			if (offsets_type[i] == eof) {
				file_len = offsets_pos[i];
				break;
			}
		}

		int DATA_COUNT_A, DATA_SIZE_A;
		int DATA_COUNT_B, DATA_SIZE_B;
		frameCount = 1;

		ArrayList<Integer> trislist = new ArrayList<Integer>();
		ArrayList<Float> vlist = new ArrayList<Float>();
		float[] tmpnlist = null;
		float[] tmptlist = null;
		
		// Read all data
		byte[] bytes = new byte[(file_len - 12 - OFFSET_COUNT * 6)];
		// The array holds everything after the header and the offset table, so file position p is
		// found at bytes[p - 12 - OFFSET_COUNT * 6]. With 5 entries the data begins at file
		// position 42, and a section at 100 sits at index 58.
		is.read(bytes);
		is.is.close();
				
		// Sections are handled in offset-table order, and the order matters: an animation section
		// clears the vertices read before it, while a vertices section after it appends to the
		// same list.
		for (int i = 0; i < OFFSET_COUNT; i++) {
			int j;
			ByteArrayInputStream bs;
			LittleEndianInputStream is2;
			float x, y, z;
			switch (offsets_type[i]) {
				case frame_animations:
					{
						// Every section opens with a 10-byte header: a skipped 2-byte field, a
						// 4-byte record count and a 4-byte record size. The records, count * size
						// bytes, follow right after it.
						bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6, (2 + 4 + 4));
						is2 = new LittleEndianInputStream(bs);
						is2.readInt16();
						DATA_COUNT_A = is2.readInt32();
						DATA_SIZE_A = is2.readInt32();								
						
						bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6 + (2 + 4 + 4), DATA_COUNT_A * DATA_SIZE_A);
						is2 = new LittleEndianInputStream(bs);								
						is2.readInt16();
						
						// length of the zero-terminated name, terminator included
						int nameLength = 1;
						
						while (is2.readUnsignedChar() != 0) {
							nameLength++;
						}

						// After the name come the frame rate and the frame count, which fps and
						// frameCount take directly.
						float FRAME_FPS = is2.readFloat();
						fps = FRAME_FPS;
						
						int FRAME_COUNT = is2.readInt32();
						frameCount = FRAME_COUNT;
						
						vlist.clear();
						
						// The coordinates fill the rest of the section at 12 bytes per vertex,
						// after the skipped field, the name and the two 4-byte numbers. For
						// example, 250 bytes with a 4-byte name give (250 - 4 - 10) / 12 = 19
						// vertices, and the remainder is dropped.
						for (j = 0; j < (DATA_COUNT_A * DATA_SIZE_A - nameLength - 10) / 12; j++) { // Последовательно, до конца байтов
							x = is2.readFloat();
							y = is2.readFloat();
							z = is2.readFloat();
							vlist.add(x);
							vlist.add(y);
							vlist.add(z);
							
							if (x > maxX)
								maxX = x;
							if (x < minX)
								minX = x;
							if (y > maxY)
								maxY = y;
							if (y < minY)
								minY = y;
							if (z > maxZ)
								maxZ = z;
							if (z < minZ)
								minZ = z;
						}
					}
					break;
				// Each vertex record is 14 bytes: a skipped 2-byte field, then x, y and z.
				case vertices:
					
					bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6, (2 + 4 + 4));
					is2 = new LittleEndianInputStream(bs);
					is2.readInt16();
					DATA_COUNT_B = is2.readInt32();
					DATA_SIZE_B = is2.readInt32();								
					
					bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6 + (2 + 4 + 4), DATA_COUNT_B * DATA_SIZE_B);
					is2 = new LittleEndianInputStream(bs);
					
					// A section with a single vertex record adds nothing to the list.
					if (DATA_COUNT_B > 1) {
						for (j = 0; j < DATA_COUNT_B; j++) {
							is2.readInt16();
							x = is2.readFloat();
							y = is2.readFloat();
							z = is2.readFloat();
							vlist.add(x);
							vlist.add(y);
							vlist.add(z);
							
							if (x > maxX)
								maxX = x;
							if (x < minX)
								minX = x;
							if (y > maxY)
								maxY = y;
							if (y < minY)
								minY = y;
							if (z > maxZ)
								maxZ = z;
							if (z < minZ)
								minZ = z;
							
						}
					}
					break;
					
				case texture_coordinates:

					bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6, (2 + 4 + 4));
					is2 = new LittleEndianInputStream(bs);
					is2.readInt16();
					DATA_COUNT_B = is2.readInt32();
					DATA_SIZE_B = is2.readInt32();								
					
					bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6 + (2 + 4 + 4), DATA_COUNT_B * DATA_SIZE_B);
					is2 = new LittleEndianInputStream(bs);
					
					// Each record is a skipped 2-byte field, a skipped 4-byte number, and then the
					// three s values followed by the three t values. They are stored per corner as
					// s, t pairs in record order, 6 floats per triangle.
					tmptlist = new float[DATA_COUNT_B * 3 * 2];
					for (j = 0; j < DATA_COUNT_B; j++) {
						is2.readInt16();
						is2.readInt32();
						float TEXCOORD_VERTEX_1_S = is2.readFloat();
						float TEXCOORD_VERTEX_2_S = is2.readFloat();
						float TEXCOORD_VERTEX_3_S = is2.readFloat();
						float TEXCOORD_VERTEX_1_T = is2.readFloat();
						float TEXCOORD_VERTEX_2_T = is2.readFloat();
						float TEXCOORD_VERTEX_3_T = is2.readFloat();
						
						tmptlist[j * 6 + 0] = TEXCOORD_VERTEX_1_S;
						tmptlist[j * 6 + 1] = TEXCOORD_VERTEX_1_T;
						tmptlist[j * 6 + 2] = TEXCOORD_VERTEX_2_S;
						tmptlist[j * 6 + 3] = TEXCOORD_VERTEX_2_T;
						tmptlist[j * 6 + 4] = TEXCOORD_VERTEX_3_S;
						tmptlist[j * 6 + 5] = TEXCOORD_VERTEX_3_T;
					}
					
					break;
					
				case triangle_normals:

					bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6, (2 + 4 + 4));
					is2 = new LittleEndianInputStream(bs);
					is2.readInt16();
					DATA_COUNT_B = is2.readInt32();
					DATA_SIZE_B = is2.readInt32();								
					
					bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6 + (2 + 4 + 4), DATA_COUNT_B * DATA_SIZE_B);
					is2 = new LittleEndianInputStream(bs);
					
					tmpnlist = new float[DATA_COUNT_B * 3 * 3]; // 3 normals of 3 floats per triangle
					for (j = 0; j < DATA_COUNT_B; j++) {
						is2.readInt16();
						int TRI_NORM_INDEX = is2.readInt32();
						float TRI_NORM_V1_NORMX = is2.readFloat();
						float TRI_NORM_V1_NORMY = is2.readFloat();
						float TRI_NORM_V1_NORMZ = is2.readFloat();
						float TRI_NORM_V2_NORMX = is2.readFloat();
						float TRI_NORM_V2_NORMY = is2.readFloat();
						float TRI_NORM_V2_NORMZ = is2.readFloat();
						float TRI_NORM_V3_NORMX = is2.readFloat();
						float TRI_NORM_V3_NORMY = is2.readFloat();
						float TRI_NORM_V3_NORMZ = is2.readFloat();
						
						// Normals are placed by the triangle index in each record rather than by
						// record order, so records may arrive in any order; an index at or past
						// the record count falls outside the array.
						tmpnlist[TRI_NORM_INDEX * 9 + 0] = TRI_NORM_V1_NORMX;
						tmpnlist[TRI_NORM_INDEX * 9 + 1] = TRI_NORM_V1_NORMY;
						tmpnlist[TRI_NORM_INDEX * 9 + 2] = TRI_NORM_V1_NORMZ;
						tmpnlist[TRI_NORM_INDEX * 9 + 3] = TRI_NORM_V2_NORMX;
						tmpnlist[TRI_NORM_INDEX * 9 + 4] = TRI_NORM_V2_NORMY;
						tmpnlist[TRI_NORM_INDEX * 9 + 5] = TRI_NORM_V2_NORMZ;
						tmpnlist[TRI_NORM_INDEX * 9 + 6] = TRI_NORM_V3_NORMX;
						tmpnlist[TRI_NORM_INDEX * 9 + 7] = TRI_NORM_V3_NORMY;
						tmpnlist[TRI_NORM_INDEX * 9 + 8] = TRI_NORM_V3_NORMZ;
					}
					
					break;

			case triangles:

				bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6, (2 + 4 + 4));
				is2 = new LittleEndianInputStream(bs);
				is2.readInt16();
				DATA_COUNT_B = is2.readInt32();
				DATA_SIZE_B = is2.readInt32();								
				
				bs = new ByteArrayInputStream(bytes, offsets_pos[i] - 12 - OFFSET_COUNT * 6 + (2 + 4 + 4), DATA_COUNT_B * DATA_SIZE_B);
				is2 = new LittleEndianInputStream(bs);
				
				// Each triangle record is a skipped 2-byte field and three 4-byte vertex indices,
				// kept zero-based as read.
				for (j = 0; j < DATA_COUNT_B; j++) { // DATA_COUNT_B = NBFACES
					is2.readInt16(); 
					int v1 = is2.readInt32();
					int v2 = is2.readInt32();
					int v3 = is2.readInt32();
					trislist.add(v1);
					trislist.add(v2);
					trislist.add(v3);
				}
				break;
			}
		}
		
		
		// Every triangle corner gets its own vertex, normal and texture slot, in every frame for
		// the vertices. The texture buffer is sized for 4 corners, so it is larger than the 2
		// floats per corner that are actually written.
		mNormBuffer = BufferUtils.newFloatBuffer(trislist.size()/3*3 *3);
		mVertexBuffer = BufferUtils.newFloatBuffer(trislist.size()/3*3 *3 * frameCount);
		mIndexBuffer = BufferUtils.newShortBuffer(trislist.size()/3*3);
		mTextureBuffer = BufferUtils.newFloatBuffer(trislist.size()/3*4 *2);
		// vc is the number of floats per frame and is used to step from one frame's vertices to
		// the next. 2 frames of 10 vertices give 60 floats and vc 30, so corner index 4 in frame 1
		// reads from vlist[4 * 3 + 30] = vlist[42] onward.
		int vc = vlist.size()/frameCount;
		
		// Writes frame after frame; the draws read the first frame's corners.
		for (int fn = 0; fn < frameCount; fn++) {
			for (int i = 0; i < trislist.size(); i++) {
				float x = vlist.get(trislist.get(i) * 3 + 0 + vc * fn);
				float y = vlist.get(trislist.get(i) * 3 + 1 + vc * fn);
				float z = vlist.get(trislist.get(i) * 3 + 2 + vc * fn);
				mVertexBuffer.put(x);
				mVertexBuffer.put(y);
				mVertexBuffer.put(z);
			}
		}
		
		// For corner i the normal sits at i * 3, because each triangle stored 9 floats, and the
		// texture pair at i * 2, because each triangle stored 6.
		for (int i = 0; i < trislist.size(); i++) {
			mNormBuffer.put(tmpnlist[i * 3 + 0]);
			mNormBuffer.put(tmpnlist[i * 3 + 1]);
			mNormBuffer.put(tmpnlist[i * 3 + 2]);
			mTextureBuffer.put(tmptlist[i * 2 + 0]);
			mTextureBuffer.put(tmptlist[i * 2 + 1]);
		}
		
		// Corners past 32767 get indices that read as unsigned shorts, up to 65535.
		for (int j = 0; j < trislist.size()/3 * 3; j++) {
            mIndexBuffer.put((short) j);
        }
        
        mTextureBuffer.position(0);
        mIndexBuffer.position(0);
    	mNormBuffer.position(0);
    	for (int i = 0; i < frameCount; i++)
        	mVertexBuffer.position(0);
	}
	
	/**
	 * Reads a binary .md2 model: the 68-byte header of 17 little-endian ints, then the frames, the
	 * texture coordinates and the triangles. It then expands each triangle into three vertices
	 * taken from frame 0, with their normals and texture coordinates, and fills the index buffer
	 * with 0, 1, 2 upward. frameCount comes from the header.
	 */
	private void loadMD2(String fname) throws IOException {

		int skinWidth;
		int skinHeight;
		int numVertices;
		int numTexCoords;
		int numTriangles;
		int numFrames;
		int offSkins;
		int offTexCoords;
		int offTriangles;
		int offFrames;
		int offEnd;
		
		AssetManager am = mContext.getAssets();
		LittleEndianInputStream is = new LittleEndianInputStream(am.open(fname));
		
		// magic and version
		is.readInt32();
		is.readInt32();
		skinWidth = is.readInt32();
		skinHeight = is.readInt32();
		
		// frame size
		is.readInt32();
		// number of skins
		is.readInt32();
		numVertices = is.readInt32();
		numTexCoords = is.readInt32();
		numTriangles = is.readInt32();
		// number of GL commands
		is.readInt32();
		numFrames = is.readInt32();
		offSkins = is.readInt32();
		offTexCoords = is.readInt32();
		offTriangles = is.readInt32();
		offFrames = is.readInt32();
		// GL commands offset
		is.readInt32();
		offEnd = is.readInt32();
		
		float[] coord;
		
		ArrayList<Float> tlist = new ArrayList<Float>();
		ArrayList<Float> vlist = new ArrayList<Float>();
		ArrayList<Float> nlist = new ArrayList<Float>();
		
		frameCount = numFrames;
        
    	// Normals, like vertices and texture coordinates, are written per triangle corner.
    	mNormBuffer = BufferUtils.newFloatBuffer(numTriangles * 3 * 3);
		mVertexBuffer = BufferUtils.newFloatBuffer(numTriangles * 4 * 3 * 3);
		mTextureBuffer = BufferUtils.newFloatBuffer(numTriangles * 3 * 2);
		mIndexBuffer = BufferUtils.newShortBuffer(numTriangles*3);
		
		// Reads from the end of the header up to offEnd.
		byte[] bytes = new byte[offEnd - 68];
		is.read(bytes);
		is.is.close();
		
		ByteArrayInputStream bs = new ByteArrayInputStream(bytes, offSkins-68, bytes.length - (offSkins - 68));
		is = new LittleEndianInputStream(bs);
		// The header offsets count from the start of the file, while bytes begins after the
		// header, so each offset is reduced by 68: offFrames 100 starts at bytes[32].
		bs = new ByteArrayInputStream(bytes, offFrames - 68, bytes.length - (offFrames - 68));
		is = new LittleEndianInputStream(bs);
		
		// Each frame holds a scale and a translation of three floats each, a 16-byte name, and
		// then 4 bytes per vertex.
		for (int i = 0; i < numFrames; i++) {
			float[] scale = new float[3];
			scale[0] = is.readFloat();
			scale[1] = is.readFloat();
            scale[2] = is.readFloat();
            float[] translate = new float[3];
            translate[0] = is.readFloat();
            translate[1] = is.readFloat();
            translate[2] = is.readFloat();
            is.readString(16);
            for (int j = 0; j < numVertices; j++) {
            	float[] vert = new float[3];
                // Each coordinate is one unsigned byte, scaled and shifted: scale 0.5, translate
                // -10 and byte 40 give 0.5 * 40 - 10 = 10.
                vert[0] = scale[0] * is.readUnsignedChar() + translate[0];
                vert[1] = scale[1] * is.readUnsignedChar() + translate[1];
                vert[2] = scale[2] * is.readUnsignedChar() + translate[2];
                // The fourth byte of each vertex selects a row of anorms.
                int nIx = is.readUnsignedChar();
                
                // The vertex is stored as (y, z, x), and the bounds are taken from these stored
                // values, so maxX tracks the file's y.
                vlist.add(vert[1]);
    			vlist.add(vert[2]);
    			vlist.add(vert[0]);
    			
    			if (vert[1] > maxX)
    				maxX = vert[1];
    			if (vert[1] < minX)
    				minX = vert[1];
    			if (vert[2] > maxY)
    				maxY = vert[2];
    			if (vert[2] < minY)
    				minY = vert[2];
    			if (vert[0] > maxZ)
    				maxZ = vert[0];
    			if (vert[0] < minZ)
    				minZ = vert[0];
    			
    			// The normal is kept per vertex in the vertex's rotation (y, z, x).
    			nlist.add(anorms[nIx][1]);
    			nlist.add(anorms[nIx][2]);
    			nlist.add(anorms[nIx][0]);
    			
            }	
		}
		
		bs = new ByteArrayInputStream(bytes, offTexCoords - 68, bytes.length - (offTexCoords - 68));
		is = new LittleEndianInputStream(bs);
		
		for (int i = 0; i < numTexCoords; i++) {
			short s = is.readShort();
			short t = is.readShort();
            // s is divided by the skin width and t is flipped: s 128 and t 64 on a 256 by 256 skin
            // give (0.5, 0.75), so row 0 of the skin image maps to t 1.
            coord = new float[] {(float) s / skinWidth, 1.0f - (float) t / skinHeight};
            tlist.add(coord[0]);
            tlist.add(coord[1]);
		}
		
		bs = new ByteArrayInputStream(bytes, offTriangles - 68, bytes.length - (offTriangles - 68));
		is = new LittleEndianInputStream(bs);
		
		// Each triangle record is three vertex indices followed by three texture-coordinate
		// indices, 12 bytes in all. Corners are written as face[2], face[1], face[0], which
		// reverses the winding stored in the file.
		for (int i = 0; i < numTriangles; i++) {
			int[] face = new int[3];
			int[] face_t = new int[3];
			face[0] = is.readUnsignedShort();
			face[1] = is.readUnsignedShort();
			face[2] = is.readUnsignedShort();
			face_t[0] = is.readUnsignedShort();
			face_t[1] = is.readUnsignedShort();
			face_t[2] = is.readUnsignedShort();
			// Positions and normals come from frame 0.
			mVertexBuffer.put(vlist.get(face[2]*3 ));
			mVertexBuffer.put(vlist.get(face[2]*3+1 ));
			mVertexBuffer.put(vlist.get(face[2]*3+2 ));
			mVertexBuffer.put(vlist.get(face[1]*3 ));
			mVertexBuffer.put(vlist.get(face[1]*3+1 ));
			mVertexBuffer.put(vlist.get(face[1]*3+2 ));
			mVertexBuffer.put(vlist.get(face[0]*3 ));
			mVertexBuffer.put(vlist.get(face[0]*3+1 ));
			mVertexBuffer.put(vlist.get(face[0]*3+2 ));
			// k / 3 walks the corners in the same reversed order and k % 3 picks the component: k
			// 4 reads component 1 of corner face[1].
			for (int k = 0; k < 9; k++)
				mNormBuffer.put(nlist.get(face[2 - k / 3]*3 + k % 3));
			
			mTextureBuffer.put(tlist.get(face_t[2] * 2));	        	  
			mTextureBuffer.put(tlist.get(face_t[2]*2+1));
			mTextureBuffer.put(tlist.get(face_t[1] * 2));	        	  
			mTextureBuffer.put(tlist.get(face_t[1]*2+1));
			mTextureBuffer.put(tlist.get(face_t[0] * 2));	        	  
			mTextureBuffer.put(tlist.get(face_t[0]*2+1));	        	  
		}
		

		// Identity indices, one per written corner, matching the expanded layout.
		for (short j = 0; j < numTriangles * 3; j++) {
            mIndexBuffer.put(j);
        }

        mTextureBuffer.position(0);
        mIndexBuffer.position(0);
    	mNormBuffer.position(0);
    	mVertexBuffer.position(0);
		
       	// The frame rate is fixed at 18, since none of the header fields read above gives one.
       	this.fps = 18.0f;
	}
	
	/**
	 * One face corner from an .obj 'f' entry: zero-based vertex, texture and normal indices, each
	 * -1 when the entry leaves it out.
	 */
	private class Fp {
		public long Vi;
		public int Ti;
		public int Ni;

		
		public Fp(long vi, int ti, int ni) {
			this.Vi = vi;
			this.Ti = ti;
			this.Ni = ni;
		}
	}

	/**
	 * Reads little-endian fields from a wrapped InputStream. Every number reader assumes the bytes
	 * are there; at end of stream, read() returns -1 and that -1 goes into the result.
	 */
	public class LittleEndianInputStream {
		InputStream is;
		
		public LittleEndianInputStream(InputStream is) {
			this.is = is;
		}
		
		/**
		 * Assembles b1 as the lowest byte and b4 as the highest; the << 24 >>> shifts keep only
		 * the low 8 bits of each middle byte. Bytes 01 02 03 04 give 0x04030201, and a high byte
		 * of FF makes the result negative.
		 */
		public int readInt32() throws IOException {
			int b1 = is.read();
			int b2 = is.read();
			int b3 = is.read();
			int b4 = is.read();
			return (b4 << 24) + (b3 << 24 >>> 8) + (b2 << 24 >>> 16) + (b1 << 24 >>> 24);
		}
		
		/**
		 * Returns the two bytes unsigned, from 0 to 65535: bytes FF FF give 65535, not -1.
		 */
		public int readInt16() throws IOException {
			int b1 = is.read();
			int b2 = is.read();
			return (b2 << 8) + (b1 << 8 >>> 8);
		}
		
		public short readUnsignedShort() throws IOException {
			int b1 = is.read();
			int b2 = is.read();
			if (b1 < 0) b1 += 256;
			if (b2 < 0) b2 += 256;
			return (short) ( b2 * 256 + b1);
		}
		
		/**
		 * Gives a signed 16-bit value: bytes FE FF make 65534, which the cast to short turns into
		 * -2.
		 */
		public short readShort() throws IOException {
			int b1 = is.read();
			int b2 = is.read();
			if (b1 < 0) b1 += 256;
			return (short) ( b2 * 256 + b1);
		}
		
		/**
		 * Returns the byte as a char from 0 to 255; the -1 that read() gives at end of stream
		 * becomes 255.
		 */
		public char readUnsignedChar() throws IOException {
			int b = is.read();
			if (b < 0) b += 256;
			return (char)b;
		}
		
	  /**
	   * Reads the next four bytes of the stream as a little-endian <code>float</code>.
	   */
	  public final float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt32());
	  }
	  
	  /**
	   * Fills buff whole, however many read calls the wrapped stream needs, and returns its
	   * length; a stream that ends first throws EOFException.
	   */
	  public int read(byte[] buff) throws IOException {
		  new DataInputStream(is).readFully(buff);
		  return buff.length;
	  }
	  
	  /**
	   * Decodes the bytes with the platform default charset.
	   */
	  public String readString(int length) throws IOException {
		  byte[] buff = new byte[length];
		  read(buff);
		  return new String(buff);
	  }
	}
	
	/**
	 * Parses a text .obj model line by line into position, normal and texture lists plus one Fp
	 * per face corner. It then writes one vertex, texture pair and normal per corner, with zeros
	 * where a corner lacks one, and fills the index buffer with 0, 1, 2 upward. Only lines
	 * starting with v, vn, vt or f are used; every other line, comments included, is skipped.
	 */
	private void loadObj(String fname) {
		try {
			AssetManager am = mContext.getAssets();
			
			ArrayList<Float> vlist = new ArrayList<Float>();
			ArrayList<Float> tlist = new ArrayList<Float>();
			ArrayList<Float> nlist = new ArrayList<Float>();
			ArrayList<Fp> fplist = new ArrayList<Fp>();

			BufferedReader inb = new BufferedReader(new InputStreamReader(	am.open(fname)), 1024);

			String str;

			String tmp[];

			int i, j;
			float v;

			long vi;
			int ti, ni;
			String ftmp[];

			while ((str = inb.readLine()) != null) {
				// Splits on runs of spaces or tabs, as exporters may write several between
				// fields.
				tmp = str.split("\\s+");
				// A line with leading whitespace splits into an empty first token and matches no
				// keyword, so it is skipped.
				if (tmp[0].equalsIgnoreCase("v")) {
					for (i = 1; i < 4; i++) {
						v = Float.parseFloat(tmp[i] );
						vlist.add(v);
					}
				}
				if (tmp[0].equalsIgnoreCase("vn")) {
					for (i = 1; i < 4; i++) {
						v = Float.parseFloat(tmp[i] );
						nlist.add(v);
					}
				}
				// Only u and v are kept; a third texture component is ignored.
				if (tmp[0].equalsIgnoreCase("vt")) {
					for (i = 1; i < 3; i++) {
						v = Float.parseFloat(tmp[i] );
						tlist.add(v);
					}
				}

				// Only the first three corners of a face are read, so a quad or larger polygon
				// loses its other corners, and a face with fewer than three corners throws
				// ArrayIndexOutOfBoundsException.
				if (tmp[0].equalsIgnoreCase("f")) {
					for (i = 1; i < 4; i++) {
						// Corner forms map as follows: "7" to (6, -1, -1), "7/2" to (6, 1, -1),
						// "7//3" to (6, -1, 2) and "7/2/3" to (6, 1, 2). The equals("") checks
						// catch the empty middle field of "7//3".
						ftmp = tmp[i].split("/");
						if (!ftmp[0].equals(""))
							vi = Integer.parseInt(ftmp[0]) - 1;
						else
							vi = -1;
						if (ftmp.length > 1 && !ftmp[1].equals(""))
							ti = Integer.parseInt(ftmp[1]) - 1;
						else
							ti = -1;
						if (ftmp.length > 2 && !ftmp[2].equals(""))
							ni = Integer.parseInt(ftmp[2]) - 1;
						else
							ni = -1;

						fplist.add(new Fp(vi, ti, ni));

					}
					NBFACES++;
				}
			}
			inb.close();
			// Sized for one entry per corner, since corners are not shared: 10 triangles give 30
			// corners, 90 vertex floats and 60 texture floats.
			mVertexBuffer = BufferUtils.newFloatBuffer(fplist.size() * 3);
			mTextureBuffer = BufferUtils.newFloatBuffer(fplist.size() * 2);
			mNormBuffer = BufferUtils.newFloatBuffer(fplist.size() * 3);
			float x, y, z;
			for (j = 0; j < fplist.size(); j++) {
				// The bounds are widened only by corners that name a vertex; a -1 corner writes
				// the origin, which the box already contains.
				if (fplist.get(j).Vi != -1) {
					x = vlist.get((int) (fplist.get(j).Vi * 3));
					y = vlist.get((int) (fplist.get(j).Vi * 3 + 1));
					z = vlist.get((int) (fplist.get(j).Vi * 3 + 2));
					if (x > maxX)
						maxX = x;
					if (x < minX)
						minX = x;
					if (y > maxY)
						maxY = y;
					if (y < minY)
						minY = y;
					if (z > maxZ)
						maxZ = z;
					if (z < minZ)
						minZ = z;
					mVertexBuffer.put(x);
					mVertexBuffer.put(y);
					mVertexBuffer.put(z);
				}
				else {
					mVertexBuffer.put(0);
					mVertexBuffer.put(0);
					mVertexBuffer.put(0);	        		
				}	    			
				if (fplist.get(j).Ti != -1) {
					mTextureBuffer.put(tlist.get(fplist.get(j).Ti * 2));	        	  
					mTextureBuffer.put(tlist.get(fplist.get(j).Ti * 2 + 1));	        	  
				}	
				else {
					mTextureBuffer.put(0);	        	  
					mTextureBuffer.put(0);	
				}
				if (fplist.get(j).Ni != -1) {
					mNormBuffer.put(nlist.get(fplist.get(j).Ni * 3));	        	  
					mNormBuffer.put(nlist.get(fplist.get(j).Ni * 3 + 1));	        	
					mNormBuffer.put(nlist.get(fplist.get(j).Ni * 3 + 2));	        	
				}
				else {
					mNormBuffer.put(0);	        	  
					mNormBuffer.put(0);	
					mNormBuffer.put(0);	
				}
				
			}
			mIndexBuffer = BufferUtils.newShortBuffer(fplist.size());
			// Corners past 32767 get indices that read as unsigned shorts, up to 65535.
			for (int j1 = 0; j1 < fplist.size(); j1++) {
	            mIndexBuffer.put((short) j1);
	        }
			mVertexBuffer.position(0);
            mTextureBuffer.position(0);
            mNormBuffer.position(0);
            mIndexBuffer.position(0);
		} catch (FileNotFoundException e) {			
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Normal vectors indexed by the byte read after each .md2 vertex; loadMD2 reorders each row's
	 * components to (y, z, x) like the vertices.
	 */
	private static float[][] anorms = {	{ -0.525731f, 0.0f, 0.850651f },
			{ -0.442863f, 0.238856f, 0.864188f},
			{ -0.295242f, 0.0f, 0.955423f},
			{ -0.309017f, 0.5f, 0.809017f},
			{ -0.16246f, 0.262866f, 0.951056f},
			{ 0.0f, 0.0f, 1.0f},
			{ 0.0f, 0.850651f, 0.525731f},
			{ -0.147621f, 0.716567f, 0.681718f},
			{ 0.147621f, 0.716567f, 0.681718f},
			{ 0.0f, 0.525731f, 0.850651f},
			{ 0.309017f, 0.5f, 0.809017f},
			{ 0.525731f, 0.0f, 0.850651f},
			{ 0.295242f, 0.0f, 0.955423f},
			{ 0.442863f, 0.238856f, 0.864188f},
			{ 0.16246f, 0.262866f, 0.951056f},
			{ -0.681718f, 0.147621f, 0.716567f},
			{ -0.809017f, 0.309017f, 0.5f},
			{ -0.587785f, 0.425325f, 0.688191f},
			{ -0.850651f, 0.525731f, 0.0f},
			{ -0.864188f, 0.442863f, 0.238856f},
			{ -0.716567f, 0.681718f, 0.147621f},
			{ -0.688191f, 0.587785f, 0.425325f},
			{ -0.5f, 0.809017f, 0.309017f},
			{ -0.238856f, 0.864188f, 0.442863f},
			{ -0.425325f, 0.688191f, 0.587785f},
			{ -0.716567f, 0.681718f, -0.147621f},
			{ -0.5f, 0.809017f, -0.309017f},
			{ -0.525731f, 0.850651f, 0.0f},
			{ 0.0f, 0.850651f, -0.525731f},
			{ -0.238856f, 0.864188f, -0.442863f},
			{ 0.0f, 0.955423f, -0.295242f},
			{ -0.262866f, 0.951056f, -0.16246f},
			{ 0.0f, 1.0f, 0.0f},
			{ 0.0f, 0.955423f, 0.295242f},
			{ -0.262866f, 0.951056f, 0.16246f},
			{ 0.238856f, 0.864188f, 0.442863f},
			{ 0.262866f, 0.951056f, 0.16246f},
			{ 0.5f, 0.809017f, 0.309017f},
			{ 0.238856f, 0.864188f, -0.442863f},
			{ 0.262866f, 0.951056f, -0.16246f},
			{ 0.5f, 0.809017f, -0.309017f},
			{ 0.850651f, 0.525731f, 0.0f},
			{ 0.716567f, 0.681718f, 0.147621f},
			{ 0.716567f, 0.681718f, -0.147621f},
			{ 0.525731f, 0.850651f, 0.0f},
			{ 0.425325f, 0.688191f, 0.587785f},
			{ 0.864188f, 0.442863f, 0.238856f},
			{ 0.688191f, 0.587785f, 0.425325f},
			{ 0.809017f, 0.309017f, 0.5f},
			{ 0.681718f, 0.147621f, 0.716567f},
			{ 0.587785f, 0.425325f, 0.688191f},
			{ 0.955423f, 0.295242f, 0.0f},
			{ 1.0f, 0.0f, 0.0f},
			{ 0.951056f, 0.16246f, 0.262866f},
			{ 0.850651f, -0.525731f, 0.0f},
			{ 0.955423f, -0.295242f, 0.0f},
			{ 0.864188f, -0.442863f, 0.238856f},
			{ 0.951056f, -0.16246f, 0.262866f},
			{ 0.809017f, -0.309017f, 0.5f},
			{ 0.681718f, -0.147621f, 0.716567f},
			{ 0.850651f, 0.0f, 0.525731f},
			{ 0.864188f, 0.442863f, -0.238856f},
			{ 0.809017f, 0.309017f, -0.5f},
			{ 0.951056f, 0.16246f, -0.262866f},
			{ 0.525731f, 0.0f, -0.850651f},
			{ 0.681718f, 0.147621f, -0.716567f},
			{ 0.681718f, -0.147621f, -0.716567f},
			{ 0.850651f, 0.0f, -0.525731f},
			{ 0.809017f, -0.309017f, -0.5f},
			{ 0.864188f, -0.442863f, -0.238856f},
			{ 0.951056f, -0.16246f, -0.262866f},
			{ 0.147621f, 0.716567f, -0.681718f},
			{ 0.309017f, 0.5f, -0.809017f},
			{ 0.425325f, 0.688191f, -0.587785f},
			{ 0.442863f, 0.238856f, -0.864188f},
			{ 0.587785f, 0.425325f, -0.688191f},
			{ 0.688191f, 0.587785f, -0.425325f},
			{ -0.147621f, 0.716567f, -0.681718f},
			{ -0.309017f, 0.5f, -0.809017f},
			{ 0.0f, 0.525731f, -0.850651f},
			{ -0.525731f, 0.0f, -0.850651f},
			{ -0.442863f, 0.238856f, -0.864188f},
			{ -0.295242f, 0.0f, -0.955423f},
			{ -0.16246f, 0.262866f, -0.951056f},
			{ 0.0f, 0.0f, -1.0f},
			{ 0.295242f, 0.0f, -0.955423f},
			{ 0.16246f, 0.262866f, -0.951056f},
			{ -0.442863f, -0.238856f, -0.864188f},
			{ -0.309017f, -0.5f, -0.809017f},
			{ -0.16246f, -0.262866f, -0.951056f},
			{ 0.0f, -0.850651f, -0.525731f},
			{ -0.147621f, -0.716567f, -0.681718f},
			{ 0.147621f, -0.716567f, -0.681718f},
			{ 0.0f, -0.525731f, -0.850651f},
			{ 0.309017f, -0.5f, -0.809017f},
			{ 0.442863f, -0.238856f, -0.864188f},
			{ 0.16246f, -0.262866f, -0.951056f},
			{ 0.238856f, -0.864188f, -0.442863f},
			{ 0.5f, -0.809017f, -0.309017f},
			{ 0.425325f, -0.688191f, -0.587785f},
			{ 0.716567f, -0.681718f, -0.147621f},
			{ 0.688191f, -0.587785f, -0.425325f},
			{ 0.587785f, -0.425325f, -0.688191f},
			{ 0.0f, -0.955423f, -0.295242f},
			{ 0.0f, -1.0f, 0.0f},
			{ 0.262866f, -0.951056f, -0.16246f},
			{ 0.0f, -0.850651f, 0.525731f},
			{ 0.0f, -0.955423f, 0.295242f},
			{ 0.238856f, -0.864188f, 0.442863f},
			{ 0.262866f, -0.951056f, 0.16246f},
			{ 0.5f, -0.809017f, 0.309017f},
			{ 0.716567f, -0.681718f, 0.147621f},
			{ 0.525731f, -0.850651f, 0.0f},
			{ -0.238856f, -0.864188f, -0.442863f},
			{ -0.5f, -0.809017f, -0.309017f},
			{ -0.262866f, -0.951056f, -0.16246f},
			{ -0.850651f, -0.525731f, 0.0f},
			{ -0.716567f, -0.681718f, -0.147621f},
			{ -0.716567f, -0.681718f, 0.147621f},
			{ -0.525731f, -0.850651f, 0.0f},
			{ -0.5f, -0.809017f, 0.309017f},
			{ -0.238856f, -0.864188f, 0.442863f},
			{ -0.262866f, -0.951056f, 0.16246f},
			{ -0.864188f, -0.442863f, 0.238856f},
			{ -0.809017f, -0.309017f, 0.5f},
			{ -0.688191f, -0.587785f, 0.425325f},
			{ -0.681718f, -0.147621f, 0.716567f},
			{ -0.442863f, -0.238856f, 0.864188f},
			{ -0.587785f, -0.425325f, 0.688191f},
			{ -0.309017f, -0.5f, 0.809017f},
			{ -0.147621f, -0.716567f, 0.681718f},
			{ -0.425325f, -0.688191f, 0.587785f},
			{ -0.16246f, -0.262866f, 0.951056f},
			{ 0.442863f, -0.238856f, 0.864188f},
			{ 0.16246f, -0.262866f, 0.951056f},
			{ 0.309017f, -0.5f, 0.809017f},
			{ 0.147621f, -0.716567f, 0.681718f},
			{ 0.0f, -0.525731f, 0.850651f},
			{ 0.425325f, -0.688191f, 0.587785f},
			{ 0.587785f, -0.425325f, 0.688191f},
			{ 0.688191f, -0.587785f, 0.425325f},
			{ -0.955423f, 0.295242f, 0.0f},
			{ -0.951056f, 0.16246f, 0.262866f},
			{ -1.0f, 0.0f, 0.0f},
			{ -0.850651f, 0.0f, 0.525731f},
			{ -0.955423f, -0.295242f, 0.0f},
			{ -0.951056f, -0.16246f, 0.262866f},
			{ -0.864188f, 0.442863f, -0.238856f},
			{ -0.951056f, 0.16246f, -0.262866f},
			{ -0.809017f, 0.309017f, -0.5f},
			{ -0.864188f, -0.442863f, -0.238856f},
			{ -0.951056f, -0.16246f, -0.262866f},
			{ -0.809017f, -0.309017f, -0.5f},
			{ -0.681718f, 0.147621f, -0.716567f},
			{ -0.681718f, -0.147621f, -0.716567f},
			{ -0.850651f, 0.0f, -0.525731f},
			{ -0.688191f, 0.587785f, -0.425325f},
			{ -0.587785f, 0.425325f, -0.688191f},
			{ -0.425325f, 0.688191f, -0.587785f},
			{ -0.425325f, -0.688191f, -0.587785f},
			{ -0.587785f, -0.425325f, -0.688191f},
			{ -0.688191f, -0.587785f, -0.425325f}};
	
	@Override
	public int getType() {
		return MeshType_VBO;
	}

	@Override
	public float wx() {
		return wx;
	}

	@Override
	public float wy() {
		return wy;
	}

	@Override
	public float wz() {
		return wz;
	}

	@Override
	public float maxX() {
		return maxX;
	}

	@Override
	public float maxY() {
		return maxY;
	}

	@Override
	public float maxZ() {
		return maxZ;
	}

	@Override
	public float minX() {
		return minX;
	}

	@Override
	public float minY() {
		return minY;
	}

	@Override
	public float minZ() {
		return minZ;
	}
	
	@Override
	public float fps() {
		return fps;
	}

	@Override
	public int frameCount() {
		return frameCount;
	}

	@Override
	public float wr() {
		return wr;
	}

	/**
	 * Returns the live buffer rather than a copy; its position is wherever the last draw left it,
	 * which after drawBatch is the sum of the batch counts.
	 */
	@Override
	public ShortBuffer getIndexBuffer() {
		return mIndexBuffer;
	}

	/**
	 * frameNum is not used: every frame gets the whole buffer, with all frames stored back to
	 * back. In a .mm3d mesh, frame fn begins at float fn times the corner count times 3, so with
	 * 100 triangles frame 2 starts at float 1800.
	 */
	@Override
	public FloatBuffer getVertexBuffer(int frameNum) {
		return mVertexBuffer;
	}

}
