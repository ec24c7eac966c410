package com.jallelix.games.tilemap;

import com.jallelix.games.objects.GameObject;

/**
 * A tiled layer as an object of the world, the size of the screen.
 */
public class TileMapObject extends GameObject {
	private final TiledVertexGrid mGrid;

	public TileMapObject(TiledVertexGrid grid, int width, int height) {
		super(0, 0);
		mGrid = grid;
		setCollitionRect(width, height);
		// Kept out of collisions; the rect only gives the layer its bounds.
		mCanCollide = false;
	}
}
