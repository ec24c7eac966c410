/*
 * Converts a pixel rectangle of a texture into normalized coordinates; for a 256-pixel-wide
 * texture, x 64 and width 32 give u1 0.25 and u2 0.375.
 */
package com.jallelix.games.texture;

public class TextureRegion
{
	public final float u1, v1;
	public final float u2, v2;
	
	public Texture texture;

	public TextureRegion(Texture texture, float x, float y, float width, float height)
	{
		final float textureWidth = texture.getWidth();
		final float textureHeight = texture.getHeight();

		this.u1 = x / textureWidth;
		this.v1 = y / textureHeight;
		this.u2 = (x + width) / textureWidth;
		this.v2 = (y + height) / textureHeight;
		
		this.texture = texture;
	}

	public void destroy()
	{
		texture = null;
	}
}
