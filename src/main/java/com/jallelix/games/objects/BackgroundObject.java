/*
 * Draws a single textured quad as a background. The constructor cuts a texture region of the
 * requested size. On each update, the nested drawable copies the object's texture, region, batcher
 * and size, so the render system draws from that copy. Drawing goes through a one-sprite batcher:
 * begin binds the texture, one quad is queued, and end issues the draw.
 */
package com.jallelix.games.objects;

import com.jallelix.games.core.SpriteBatcher;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class BackgroundObject extends GameObject {
    private Texture mTexture;
    private TextureRegion mBackground;

    /**
     * A capacity of one quad matches the single drawSprite call that draw makes per batch.
     */
    private SpriteBatcher mSpriteBatcher = new SpriteBatcher(1);
    private int mWidth;
    private int mHeight;

    /**
     * Creates a background that can be used in a GameObjectsGroup.
     * 
     * @param texture
     * @param w
     *            Width of the background.
     * @param h
     *            Height of the background.
     */
    public BackgroundObject(Texture texture, int w, int h) {
        super(0, 0);

        mTexture = texture;
        // Center horizontally when the texture is wider than the background.
        float tx1 = 0;
        // Example: a 512-wide texture with w 480 gives tx1 16, leaving equal margins on both
        // sides.
        if (texture.getWidth() > w) {
            tx1 = (texture.getWidth() - w) / 2;
        }
        float th = h;
        // The height is clamped so the region, which starts at row 0, never reaches past the
        // texture's bottom edge.
        if (texture.getHeight() < h) {
            th = texture.getHeight();
        }
        mBackground = new TextureRegion(mTexture, tx1, 0, w, th);

        mWidth = w;
        mHeight = h;

        mDrawableObject = new BackgroundDrawable();
    }

    public void destroy() {
        mBackground.destroy();
        mBackground = null;
        mTexture = null;
        mSpriteBatcher = null;
    }

    @Override
    public void update(float dt, BaseObject cameraObject) {
    }

    private static class BackgroundDrawable extends DrawableObject {
        private Texture mTexture;
        private TextureRegion mBackground;

        private SpriteBatcher mSpriteBatcher;
        private int mWidth;
        private int mHeight;

        @Override
        public void update(GameObject parent) {
            BackgroundObject background = (BackgroundObject) parent;
            mTexture = background.mTexture;
            mBackground = background.mBackground;

            mSpriteBatcher = background.mSpriteBatcher;
            mWidth = background.mWidth;
            mHeight = background.mHeight;
            mPriority = background.mDrawPriority;
        }

        @Override
        public void draw(GL10 gl, float cameraX, float cameraY) {
            // destroy nulls the batcher, and the next update copies that null here, so this check
            // skips drawing.
            if (mSpriteBatcher != null) {
                mSpriteBatcher.beginBatch(gl, mTexture);
                mSpriteBatcher.drawSprite(0, 0, mWidth * cameraX, mHeight
                        * cameraY, mBackground);

                mSpriteBatcher.endBatch(gl);
            }
        }
    }

}
