/*
 * Draws one textured rectangle at the inherited drawing position, sized from the texture
 * dimensions until setSize changes it. debugDrawable begins a batch on the texture, adds the
 * single region and ends the batch. After destroy the batcher is null, so later draw calls do
 * nothing.
 */
package com.jallelix.games.core;

import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textured rectangle drawn for debugging purposes
 */
public class GLDebugRect extends GameObject {
	private Texture mTexture;
	private TextureRegion mBackground;
	private SpriteBatcher mSpriteBatcher = new SpriteBatcher(1);
	private float mWidth;
	private float mHeight;
	
	public GLDebugRect(Texture image, int textureWidth, int textureHeight) {
		super(0.0f, 0.0f);
		mTexture = image;
		// The region always spans the full given texture size from the origin; setSize changes
		// only the drawn size, not this region.
		mBackground = new TextureRegion(mTexture, 0.0f, 0.0f, textureWidth, textureHeight);
		mWidth = textureWidth;
		mHeight = textureHeight;
	}
	
	public void setSize(float width, float height) {
		mWidth = width;
		mHeight = height;
	}
	
	public void destroy() {
		mBackground.destroy();
		mBackground = null;
		mTexture = null;
		mSpriteBatcher = null;
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
	}

	/**
	 * Draw
	 * 
	 */
	public void debugDrawable(GL10 gl, float scaleX, float scaleY) {
		if ( mSpriteBatcher != null ) {
			mSpriteBatcher.beginBatch( gl, mTexture );
			// Width and height are scaled on each call, so a 16x8 rect drawn with scale 2 covers
			// 32x16.
			mSpriteBatcher.drawSprite( mDrawingPosition.x, mDrawingPosition.y, mWidth * scaleX, mHeight * scaleY, mBackground );
			mSpriteBatcher.endBatch( gl );
		}
	} // GLDebugRect::debugDrawable()
} // GLDebugRect
