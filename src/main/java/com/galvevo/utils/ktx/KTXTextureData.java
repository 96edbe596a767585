package com.galvevo.utils.ktx;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The image data of each mipmap level and face, each in its own direct buffer.
 */
public class KTXTextureData {
	/**
	 * Empty until read, so the level count is 0 before that.
	 */
	private ByteBuffer[][] faces = new ByteBuffer[0][];

	/**
	 * Reads, for each level, its image size and then each face's data followed by its padding to
	 * a four-byte boundary. A cube map's image size is that of one face.
	 */
	void read(ByteBuffer in, KTXHeader header) {
		// 0 faces is treated as 1.
		int numFaces = Math.max(1, header.numberOfFaces);
		faces = new ByteBuffer[header.numberOfMipmapLevels][numFaces];
		for (int level = 0; level < faces.length; level++) {
			int imageSize = in.getInt();
			// Only six faces read imageSize as a single face; other counts split it evenly.
			int faceSize = numFaces == 6 ? imageSize : imageSize / numFaces;
			for (int face = 0; face < numFaces; face++) {
				byte[] bytes = new byte[faceSize];
				in.get(bytes);
				// flip makes the buffer readable from 0 to faceSize.
				faces[level][face] = ByteBuffer.allocateDirect(faceSize).order(ByteOrder.nativeOrder()).put(bytes).flip();
				// Skips padding to the next multiple of 4. Example: faceSize 6 skips 2, and 8
				// skips 0.
				in.position(in.position() + (4 - faceSize % 4) % 4);
			}
		}
	}

	public int getNumberOfMipmapLevels() {
		return faces.length;
	}

	public ByteBuffer getFace(int level, int face) {
		return faces[level][face];
	}
}
