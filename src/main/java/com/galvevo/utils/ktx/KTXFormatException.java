package com.galvevo.utils.ktx;

/**
 * Thrown when a stream is not a KTX 1.1 file or ends before its data does.
 */
public class KTXFormatException extends Exception {
	/**
	 * A checked exception, so every caller of KTXFile.read must handle it or declare it.
	 */
	public KTXFormatException(String message) {
		super(message);
	}
}
