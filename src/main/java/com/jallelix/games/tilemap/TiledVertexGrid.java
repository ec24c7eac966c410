package com.jallelix.games.tilemap;

import com.jallelix.games.texture.Texture;

/**
 * The tileset and sizes that a tiled layer is drawn with, over the world it shows.
 */
public class TiledVertexGrid {
	private final Texture mTexture;
	private final int mWidth;
	private final int mHeight;
	private final int mTileWidth;
	private final int mTileHeight;
	/**
	 * Not final: null until setWorld is called.
	 */
	private TiledWorld mWorld;

	public TiledVertexGrid(Texture texture, int width, int height, int tileWidth, int tileHeight) {
		mTexture = texture;
		mWidth = width;
		mHeight = height;
		mTileWidth = tileWidth;
		mTileHeight = tileHeight;
	}

	public void setWorld(TiledWorld world) {
		mWorld = world;
	}
}
