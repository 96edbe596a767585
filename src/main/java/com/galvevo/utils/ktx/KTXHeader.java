package com.galvevo.utils.ktx;

import java.nio.ByteBuffer;

/**
 * The thirteen header words that follow the identifier and endianness word. glType, glFormat and
 * glInternalFormat hold GL enums such as those named in GLConstants.
 */
public class KTXHeader {
	int glType;
	int glTypeSize;
	int glFormat;
	int glInternalFormat;
	int glBaseInternalFormat;
	int pixelWidth;
	int pixelHeight;
	int pixelDepth;
	int numberOfArrayElements;
	int numberOfFaces;
	int numberOfMipmapLevels;
	int bytesOfKeyValueData;

	void read(ByteBuffer in) {
		// The fields are read in file order; reordering these lines would misread every field
		// after the change.
		glType = in.getInt();
		glTypeSize = in.getInt();
		glFormat = in.getInt();
		glInternalFormat = in.getInt();
		glBaseInternalFormat = in.getInt();
		pixelWidth = in.getInt();
		pixelHeight = in.getInt();
		pixelDepth = in.getInt();
		numberOfArrayElements = in.getInt();
		numberOfFaces = in.getInt();
		// 0 asks the reader to build the mipmaps, so the file holds one level.
		numberOfMipmapLevels = Math.max(1, in.getInt());
		bytesOfKeyValueData = in.getInt();
	}

	/**
	 * Width of a mipmap level in pixels, at least 1.
	 */
	public int getPixelWidth(int level) {
		// Example: 256 at level 3 is 32; at level 9 it would be 0 and becomes 1.
		return Math.max(1, pixelWidth >> level);
	}

	public int getPixelHeight(int level) {
		return Math.max(1, pixelHeight >> level);
	}
}
