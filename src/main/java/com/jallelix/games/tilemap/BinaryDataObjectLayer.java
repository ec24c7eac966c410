/*
 * Describes an object layer, with its id, scaled priority and object count, as handed to the
 * listener before that layer's objects. Only one lazily created instance exists, and each object
 * layer parse overwrites these fields.
 */
package com.jallelix.games.tilemap;

import java.util.HashMap;

public class BinaryDataObjectLayer {
	private static BinaryDataObjectLayer sInstance;

	public int id;
	public int objectsCount;
	public int priority;
	public HashMap<Integer, Integer> properties;

	public static BinaryDataObjectLayer getInstance() {
		if (sInstance == null) {
			sInstance = new BinaryDataObjectLayer();
		}

		return sInstance;
	}

	private BinaryDataObjectLayer() {
		properties = new HashMap<Integer, Integer>();
	}

	void reset() {
		id = 0;
		priority = 0;
		objectsCount = 0;

		properties.clear();
	}

	@Override
	public String toString() {
		return "BinaryDataObjectLayer [binaryName=" + id + ", priority="
				+ priority + ", objectsCount=" + objectsCount
				+ ", properties=" + properties + "]";
	}

}
