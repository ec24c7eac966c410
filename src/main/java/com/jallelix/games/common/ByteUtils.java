package com.jallelix.games.common;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the ints of the engine's data files (sprites, grids, maps), all stored big-endian.
 */
public class ByteUtils {

	private ByteUtils() {}

	/**
	 * Reads four bytes, most significant first; throws EOFException when the stream ends first.
	 */
	public static int readInt(InputStream is) throws IOException {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int b = is.read();
			if (b < 0)
				throw new EOFException();
			// Example: bytes 0x00 0x00 0x01 0x02 give 258; a first byte of 0x80 or more gives a
			// negative int.
			value = (value << 8) | b;
		}
		return value;
	}
}
