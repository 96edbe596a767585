package com.galvevo.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers in native byte order, as GL reads them, and copies into them. The geometry
 * registry that the native particle and touch code reads lives in libbufferutils.
 */
public class BufferUtils {

	public static FloatBuffer newFloatBuffer(int numFloats) {
		// The view keeps the byte buffer's native order; 4 bytes per float.
		return newByteBuffer(numFloats * 4).asFloatBuffer();
	}

	public static ShortBuffer newShortBuffer(int numShorts) {
		return newByteBuffer(numShorts * 2).asShortBuffer();
	}

	public static CharBuffer newCharBuffer(int numChars) {
		return newByteBuffer(numChars * 2).asCharBuffer();
	}

	private static ByteBuffer newByteBuffer(int numBytes) {
		// Direct and native-ordered, because GL reads this memory as it is.
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}

	/**
	 * Writes numElements of src from srcOffset at dst's current position; dst's position stays
	 * where it was, so the caller draws from there.
	 */
	public static void copy(float[] src, int srcOffset, Buffer dst, int numElements) {
		((FloatBuffer) dst).duplicate().put(src, srcOffset, numElements);
	}

	/**
	 * Same contract as the float copy: it writes at dst's position and leaves that position
	 * unchanged.
	 */
	public static void copy(short[] src, int srcOffset, Buffer dst, int numElements) {
		((ShortBuffer) dst).duplicate().put(src, srcOffset, numElements);
	}

	public static void copy(char[] src, int srcOffset, Buffer dst, int numElements) {
		((CharBuffer) dst).duplicate().put(src, srcOffset, numElements);
	}

	/**
	 * Fills dst from its start with numFloats of src, beginning at src[offset].
	 */
	public static void copy(float[] src, Buffer dst, int numFloats, int offset) {
		// The duplicate's clear moves only its own position and limit, so dst's position and limit
		// stay as they were. Writing past capacity throws BufferOverflowException.
		FloatBuffer whole = ((FloatBuffer) dst).duplicate();
		whole.clear();
		whole.put(src, offset, numFloats);
	}

	/**
	 * Registers a mesh's buffers with the native geometry registry under its hash and returns
	 * the registry index.
	 */
	public static native int transmitGeomBuffsToNative(int hash, FloatBuffer verts, FloatBuffer texs,
			FloatBuffer norms, ShortBuffer indices, FloatBuffer colors);

	/**
	 * index is a value returned by transmitGeomBuffsToNative.
	 */
	public static native void deleteGeomBuffsFromNative(int index);
}
