package com.jallelix.games.tilemap;

/**
 * The tiles of one layer, indexed [x][y] as BinaryMapParser reads them.
 */
public class TiledWorld {
	private final int mWidth;
	private final int mHeight;
	private final int[][] mTiles;

	public TiledWorld(int width, int height, int[][] tiles) {
		mWidth = width;
		mHeight = height;
		// The array is kept, not copied, so the caller's later edits show here.
		mTiles = tiles;
	}
}
