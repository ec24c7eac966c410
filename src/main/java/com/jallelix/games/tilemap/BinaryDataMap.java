/*
 * Holds the map header read by BinaryMapParser: size in tiles, tile size in pixels and integer
 * properties. One lazily created instance is reused, and reset zeroes it before each parse, so
 * listeners must copy any values they keep.
 */
package com.jallelix.games.tilemap;

import java.util.HashMap;

public class BinaryDataMap {

	private static BinaryDataMap sInstance;

	public int width;
	public int height;
	public int tilewidth;
	public int tileheight;
	public HashMap<Integer, Integer> properties;

	public static BinaryDataMap getInstance() {
		if (sInstance == null) {
			sInstance = new BinaryDataMap();
		}

		return sInstance;
	}

	private BinaryDataMap() {
		properties = new HashMap<Integer, Integer>();
	}

	void reset() {
		width = 0;
		height = 0;

		tilewidth = 0;
		tileheight = 0;

		properties.clear();
	}

	@Override
	public String toString() {
		return "BinaryDataMap [width=" + width + ", height=" + height
				+ ", tilewidth=" + tilewidth + ", tileheight=" + tileheight
				+ ", properties=" + properties + "]";
	}

}
