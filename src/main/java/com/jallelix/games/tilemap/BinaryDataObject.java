/*
 * Carries one parsed map object, with its type, position, properties and the priority of its
 * layer, to the parser's listener. The single shared instance is reset and refilled for every
 * object, so a listener must copy whatever it keeps.
 */
package com.jallelix.games.tilemap;

import java.util.HashMap;

public class BinaryDataObject {
	private static BinaryDataObject sInstance;

	public int objectType;
	public int basePriority;
	public int x;
	public int y;
	public HashMap<Integer, Integer> properties;

	public static BinaryDataObject getInstance() {
		if (sInstance == null) {
			sInstance = new BinaryDataObject();
		}

		return sInstance;
	}

	private BinaryDataObject() {
		properties = new HashMap<Integer, Integer>();
	}

	void reset() {
		objectType = 0;
		basePriority = 0;
		this.x = 0;
		this.y = 0;
		properties.clear();
	}

	@Override
	public String toString() {
		return "BinaryDataObject [objectType=" + objectType + ", priorityBase="
				+ basePriority + ", x=" + x + ", y=" + y + ", properties="
				+ properties + "]";
	}

}
