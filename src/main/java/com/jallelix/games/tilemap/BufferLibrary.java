package com.jallelix.games.tilemap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owner of the hardware vertex buffers of a GL context. Every batch here draws from client-side
 * arrays (core.Vertices), so there are none to make or free.
 */
public class BufferLibrary {

	/**
	 * Empty: with client-side arrays there is nothing to upload or rebuild when the context is
	 * lost.
	 */
	public void generateHardwareBuffers(GL10 gl) {
	}

	public void releaseHardwareBuffers(GL10 gl) {
	}
}
