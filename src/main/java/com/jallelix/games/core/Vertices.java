/*
 * Packs vertices into a direct, native-order float buffer and indices into a short buffer, for GL
 * ES 1 client-side arrays. Callers fill them with setVertices and setIndices, then call bind, then
 * draw as many times as needed, then unbind, which turns off the same client states that bind
 * turned on. All three attribute pointers share one stride, and each starts at its own float
 * offset within a vertex.
 */
package com.jallelix.games.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Client-side vertex and index arrays for GL ES 1: each vertex is x, y, then r, g, b, a when it
 * has colour, then u, v when it has texture coordinates.
 */
public class Vertices {
	private final boolean mHasColor;
	private final boolean mHasTexCoords;
	private final int mVertexSize;
	private final FloatBuffer mVertices;
	private final ShortBuffer mIndices;

	public Vertices(int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords) {
		mHasColor = hasColor;
		mHasTexCoords = hasTexCoords;
		// Stride in bytes is floats per vertex times 4. With colour and texture coordinates it is
		// (2+4+2)*4 = 32; with position only it is 8.
		mVertexSize = (2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0)) * 4;

		mVertices = ByteBuffer.allocateDirect(maxVertices * mVertexSize).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// When maxIndices is 0 there is no index buffer, so draw uses glDrawArrays and setIndices
		// must not be called.
		mIndices = maxIndices > 0 ? ByteBuffer.allocateDirect(maxIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer() : null;
	}

	public void setVertices(float[] vertices, int offset, int length) {
		mVertices.clear();
		mVertices.put(vertices, offset, length);
		// flip sets the limit to the data just written and the position back to 0, so GL reads
		// from the start.
		mVertices.flip();
	}

	public void setIndices(short[] indices, int offset, int length) {
		mIndices.clear();
		mIndices.put(indices, offset, length);
		mIndices.flip();
	}

	public void bind(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// Each pointer starts at the buffer position set just before its call: float 0 for x,y,
		// float 2 for colour, and float 6 (or 2 without colour) for u,v.
		mVertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, mVertexSize, mVertices);

		if (mHasColor) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			mVertices.position(2);
			gl.glColorPointer(4, GL10.GL_FLOAT, mVertexSize, mVertices);
		}

		if (mHasTexCoords) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			mVertices.position(mHasColor ? 6 : 2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, mVertexSize, mVertices);
		}
	}

	/**
	 * Draws numVertices indices from offset when there are indices, else numVertices vertices.
	 */
	public void draw(GL10 gl, int primitiveType, int offset, int numVertices) {
		if (mIndices != null) {
			// offset counts indices, not bytes, and numVertices is the number of indices drawn.
			mIndices.position(offset);
			gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, mIndices);
		} else {
			gl.glDrawArrays(primitiveType, offset, numVertices);
		}
	}

	public void unbind(GL10 gl) {
		if (mHasTexCoords)
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		if (mHasColor)
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
