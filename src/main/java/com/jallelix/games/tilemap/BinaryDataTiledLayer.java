/*
 * Holds one parsed tile layer, a tile grid indexed [x][y] plus id, scaled priority, tileset image
 * id and properties, for the parser's listener. The shared instance is reset for each layer; the
 * grid is a new array each time, but the properties map is reused.
 */
package com.jallelix.games.tilemap;

import java.util.HashMap;

public class BinaryDataTiledLayer {
	private static BinaryDataTiledLayer sInstance;

	public int[][] tiles;
	public int id;
	public int priority;
	public int tilesetImage;
	public HashMap<Integer, Integer> properties;

	public static BinaryDataTiledLayer getInstance() {
		if (sInstance == null) {
			sInstance = new BinaryDataTiledLayer();
		}

		return sInstance;
	}

	private BinaryDataTiledLayer() {
		properties = new HashMap<Integer, Integer>();
	}

	void reset() {
		tiles = null;
		this.id = 0;
		this.priority = 0;
		this.tilesetImage = 0;
		this.properties.clear();
	}

	@Override
	public String toString() {
		return "BinaryDataTiledLayer [id=" + id + ", priority=" + priority
				+ ", tilesetImage=" + tilesetImage + ", properties="
				+ properties + "]";
	}

}
