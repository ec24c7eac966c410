package com.jallelix.games.core;

import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads between beginBatch and endBatch and draws them in one indexed call;
 * every sprite in a batch uses the single texture bound in beginBatch.
 */
public class SpriteBatcher {
    final float[] mVerticesBuffer;
    int mBufferIndex;
    final Vertices mVertices;
    int mNumSprites;
    private static final String TAG = "SpriteBatcher";

    /**
     * Class constructor.
     * 
     * @param maxSprites
     *            Number of maximum sprites.
     */
    public SpriteBatcher(int maxSprites) {
        // Vertices buffer to build the batch.
        mVerticesBuffer = new float[maxSprites * 4 * 4];
        // Four vertices per sprite, each with position and texture coordinates (4 floats), so the
        // float buffer holds maxSprites * 16 values.
        mVertices = new Vertices(maxSprites * 4, maxSprites * 6, false, true);
        mBufferIndex = 0;
        mNumSprites = 0;

        // Two triangles per sprite quad.
        short[] indices = new short[maxSprites * 6];
        int len = indices.length;
        short j = 0;

        // Each quad uses vertices j..j+3 as triangles (j, j+1, j+2) and (j+2, j+3, j). For sprite
        // 1: indices 4,5,6,6,7,4.
        for (int i = 0; i < len; i += 6, j += 4) {
            indices[i + 0] = (short) (j + 0);
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) (j + 0);
        }
        // Indices are fixed at construction, so only vertex data changes per batch.
        mVertices.setIndices(indices, 0, indices.length);
    }

    /**
     * Prepare the SpriteBatch to draw.
     */
    public void beginBatch(GL10 gl, Texture texture) {
        texture.bind(gl);
        // Resetting both counters starts a new batch; sprites left from a batch without endBatch
        // are discarded.
        mNumSprites = 0;
        mBufferIndex = 0;
    }

    /**
     * Draw the batch with all the sprites and finish the draw.
     */
    public void endBatch(GL10 gl) {
        // An empty batch is logged and nothing is drawn.
        if (mNumSprites == 0) {
            GLib.Error(TAG, "Error: mNumSprites is cero.");
        } else {
            mVertices.setVertices(mVerticesBuffer, 0, mBufferIndex);

            mVertices.bind(gl);
            // Six indices per sprite, matching the index pattern built in the constructor.
            mVertices.draw(gl, GL10.GL_TRIANGLES, 0, mNumSprites * 6);
            mVertices.unbind(gl);
        }
    }

    /**
     * Draw a sprite in the specified coordenates.
     */
    public void drawSprite(float x, float y, float width, float height,
            TextureRegion region) {
        // Drawing more than maxSprites sprites in one batch overruns mVerticesBuffer.
        float x1 = x;
        float y1 = y;
        float x2 = x + width;
        float y2 = y + height;

        // Vertices go counter-clockwise from the bottom-left corner; v2 pairs with the lower edge
        // and v1 with the upper edge.
        mVerticesBuffer[mBufferIndex++] = x1;
        mVerticesBuffer[mBufferIndex++] = y1;
        mVerticesBuffer[mBufferIndex++] = region.u1;
        mVerticesBuffer[mBufferIndex++] = region.v2;

        mVerticesBuffer[mBufferIndex++] = x2;
        mVerticesBuffer[mBufferIndex++] = y1;
        mVerticesBuffer[mBufferIndex++] = region.u2;
        mVerticesBuffer[mBufferIndex++] = region.v2;

        mVerticesBuffer[mBufferIndex++] = x2;
        mVerticesBuffer[mBufferIndex++] = y2;
        mVerticesBuffer[mBufferIndex++] = region.u2;
        mVerticesBuffer[mBufferIndex++] = region.v1;

        mVerticesBuffer[mBufferIndex++] = x1;
        mVerticesBuffer[mBufferIndex++] = y2;
        mVerticesBuffer[mBufferIndex++] = region.u1;
        mVerticesBuffer[mBufferIndex++] = region.v1;
        mNumSprites++;

    }

    /**
     * Draws a TextureRegion in a specified point, turned a quarter when the
     * angle is not zero, and flipped over the axis X and Y.
     * 
     * @param x
     *            real x coordinate.
     * @param y
     *            real y coordinate.
     * @param width
     *            width ot the TextureRegion
     * @param height
     *            height of the TextureRegion.
     * @param angle
     *            any non zero value turns the TextureRegion a quarter.
     * @param flipX
     *            flip over axis X
     * @param flipY
     *            flip over axis Y
     * @param region
     *            TextureRegion to be drawn
     */
    public void drawSprite(float x, float y, float width, float height,
            float angle, boolean flipX, boolean flipY, TextureRegion region) {
        float x1 = 0;
        float y1 = 0;
        float x2 = width;
        float y2 = 0;
        float x3 = width;
        float y3 = height;
        float x4 = 0;
        float y4 = height;

        // A non-zero angle of any size swaps width and height to give a quarter turn. The height
        // used for the y offset below becomes the width.
        if (angle != 0.0f) {
            x1 = 0;
            y1 = width;
            x2 = 0;
            y2 = 0;
            x3 = height;
            y3 = 0;
            x4 = height;
            y4 = width;
            height = width;
        }

        // y is treated as the top edge, so the quad spans y - height to y.
        x1 += x;
        y1 += y - height;

        x2 += x;
        y2 += y - height;

        x3 += x;
        y3 += y - height;

        x4 += x;
        y4 += y - height;

        float u1 = region.u1;
        float u2 = region.u2;
        float v1 = region.v1;
        float v2 = region.v2;

        // Swapping the texture coordinates mirrors the image without moving the quad.
        if (flipX) {
            float tmp = u1;
            u1 = u2;
            u2 = tmp;
        }

        if (flipY) {
            float tmp = v1;
            v1 = v2;
            v2 = tmp;
        }

        mVerticesBuffer[mBufferIndex++] = x1;
        mVerticesBuffer[mBufferIndex++] = y1;
        mVerticesBuffer[mBufferIndex++] = u1;
        mVerticesBuffer[mBufferIndex++] = v2;

        mVerticesBuffer[mBufferIndex++] = x2;
        mVerticesBuffer[mBufferIndex++] = y2;
        mVerticesBuffer[mBufferIndex++] = u2;
        mVerticesBuffer[mBufferIndex++] = v2;

        mVerticesBuffer[mBufferIndex++] = x3;
        mVerticesBuffer[mBufferIndex++] = y3;
        mVerticesBuffer[mBufferIndex++] = u2;
        mVerticesBuffer[mBufferIndex++] = v1;

        mVerticesBuffer[mBufferIndex++] = x4;
        mVerticesBuffer[mBufferIndex++] = y4;
        mVerticesBuffer[mBufferIndex++] = u1;
        mVerticesBuffer[mBufferIndex++] = v1;
        mNumSprites++;

    }

}
