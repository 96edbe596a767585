package com.galvevo.utils.ktx;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A KTX 1.1 texture file: the 12-byte identifier, the endianness word, the header, the key/value
 * block (skipped), then the image data.
 */
public class KTXFile {
	private static final byte[] IDENTIFIER = { (byte) 0xAB, 'K', 'T', 'X', ' ', '1', '1', (byte) 0xBB, '\r', '\n', 0x1A, '\n' };
	private static final int ENDIANNESS = 0x04030201;

	private final KTXHeader header = new KTXHeader();
	private final KTXTextureData textureData = new KTXTextureData();

	/**
	 * Reads the whole stream; the endianness word tells the byte order of every later word.
	 */
	public void read(InputStream stream) throws KTXFormatException, IOException {
		ByteBuffer in = ByteBuffer.wrap(stream.readAllBytes());
		try {
			byte[] identifier = new byte[IDENTIFIER.length];
			in.get(identifier);
			if (!Arrays.equals(identifier, IDENTIFIER))
				throw new KTXFormatException("Not a KTX 1.1 file");
			in.order(ByteOrder.LITTLE_ENDIAN);
			// An absolute get peeks without moving. Little-endian is tried first, and the relative
			// read below then checks the chosen order.
			if (in.getInt(in.position()) != ENDIANNESS)
				in.order(ByteOrder.BIG_ENDIAN);
			if (in.getInt() != ENDIANNESS)
				throw new KTXFormatException("Bad endianness word");
			header.read(in);
			// A negative or too large skip makes position throw IllegalArgumentException, which is
			// reported as an early end.
			in.position(in.position() + header.bytesOfKeyValueData);
			textureData.read(in, header);
		} catch (BufferUnderflowException | IllegalArgumentException e) {
			throw new KTXFormatException("KTX file ends early");
		}
	}

	public KTXHeader getHeader() {
		return header;
	}

	public KTXTextureData getTextureData() {
		return textureData;
	}
}
