package com.galvevo.HUD;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import com.galvevo.utils.BufferUtils;
import com.galvevo.utils.texManager;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Packs text labels, row by row, into one strikeWidth x strikeHeight texture. Labels are added
 * between beginAdding and endAdding and are then addressed by the index add returned.
 */
public class LabelMaker {
	public int mTextureID;

	private final boolean mFullColor;
	private final int mStrikeWidth, mStrikeHeight;
	/** Per label: left, top, width, height in pixels of the strike. */
	private final ArrayList<float[]> mLabels = new ArrayList<float[]>();
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private int mU, mV, mLineHeight;

	private final float[] mVerts = new float[8];
	private final float[] mTexs = new float[8];
	private final FloatBuffer mVertBuffer = BufferUtils.newFloatBuffer(8);
	private final FloatBuffer mTexBuffer = BufferUtils.newFloatBuffer(8);

	/**
	 * @param fullColor ARGB_8888 when true, ALPHA_8 otherwise
	 */
	public LabelMaker(boolean fullColor, int strikeWidth, int strikeHeight) {
		mFullColor = fullColor;
		mStrikeWidth = strikeWidth;
		mStrikeHeight = strikeHeight;
	}

	public void initialize(GL10 gl) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		mTextureID = ids[0];
	}

	/**
	 * Starts a fresh strike; labels added before are dropped.
	 */
	public void beginAdding(GL10 gl) {
		mBitmap = Bitmap.createBitmap(mStrikeWidth, mStrikeHeight,
				mFullColor ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ALPHA_8);
		mCanvas = new Canvas(mBitmap);
		mLabels.clear();
		mU = mV = mLineHeight = 0;
	}

	/**
	 * Draws text at the next free spot, moving to a new row when it does not fit.
	 *
	 * @return the label's index
	 */
	public int add(GL10 gl, String text, Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		int width = (int) Math.ceil(paint.measureText(text));
		// At least 1 pixel high even for empty text. The width can be 0.
		int height = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
		// A label that does not fit starts a row below the tallest label of the current row.
		if (mU + width > mStrikeWidth) {
			mU = 0;
			mV += mLineHeight;
			mLineHeight = 0;
		}
		// ascent is negative, so the baseline goes at mV - ascent and the glyph tops land on row
		// mV.
		mCanvas.drawText(text, mU, mV - fm.ascent, paint);
		// Stored as floats so that getTextCoords can divide them without casting.
		mLabels.add(new float[] { mU, mV, width, height });
		mU += width;
		mLineHeight = Math.max(mLineHeight, height);
		return mLabels.size() - 1;
	}

	/**
	 * Uploads the strike as the texture and frees the bitmap.
	 */
	public void endAdding(GL10 gl) {
		// The texture must be bound before its filters are set and the bitmap is uploaded.
		texManager.bindTexture(gl, mTextureID);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
		// After this, mCanvas is null, so add works again only after another beginAdding.
		mBitmap.recycle();
		mBitmap = null;
		mCanvas = null;
	}

	public float getWidth(int i) {
		return mLabels.get(i)[2];
	}

	public float getHeight(int i) {
		return mLabels.get(i)[3];
	}

	/**
	 * Writes label i's 8 texture coordinates at dst[offset], corners in the order top-left,
	 * bottom-left, top-right, bottom-right.
	 */
	public void getTextCoords(float[] dst, int offset, int i) {
		float[] l = mLabels.get(i);
		// Example: a label at x 100 with width 50 in a 512-wide strike spans u 0.195 to 0.293.
		float u0 = l[0] / mStrikeWidth, u1 = (l[0] + l[2]) / mStrikeWidth;
		// v grows downward as in the bitmap, so v0 is the label's top row and pairs with the top
		// corners.
		float v0 = l[1] / mStrikeHeight, v1 = (l[1] + l[3]) / mStrikeHeight;
		dst[offset] = u0;
		dst[offset + 1] = v0;
		dst[offset + 2] = u0;
		dst[offset + 3] = v1;
		dst[offset + 4] = u1;
		dst[offset + 5] = v0;
		dst[offset + 6] = u1;
		dst[offset + 7] = v1;
	}

	/**
	 * Binds the texture and pushes a pixel projection 0..viewW x 0..viewH and an identity
	 * modelview. The array buffer is unbound because draw passes client arrays and drawVBO
	 * leaves its vertex buffer bound.
	 */
	public void beginDrawing(GL10 gl, float viewW, float viewH) {
		texManager.bindTexture(gl, mTextureID);
		((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0, viewW, 0, viewH, 0, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
	}

	/**
	 * Draws label i with its bottom-left corner at x, y. The corner order top-left, bottom-left,
	 * top-right, bottom-right is also a valid triangle strip.
	 */
	public void draw(GL10 gl, float x, float y, int i) {
		float w = getWidth(i), h = getHeight(i);
		mVerts[0] = x;
		// The projection has y pointing up, so the top corners are at y + h.
		mVerts[1] = y + h;
		mVerts[2] = x;
		mVerts[3] = y;
		mVerts[4] = x + w;
		mVerts[5] = y + h;
		mVerts[6] = x + w;
		mVerts[7] = y;
		getTextCoords(mTexs, 0, i);
		// copy leaves the buffer positions at 0, so the pointers below start at the first vertex.
		BufferUtils.copy(mVerts, 0, mVertBuffer, 8);
		BufferUtils.copy(mTexs, 0, mTexBuffer, 8);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	public void endDrawing(GL10 gl) {
		// Must pair with beginDrawing; this leaves modelview as the current matrix mode.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
	}
}
