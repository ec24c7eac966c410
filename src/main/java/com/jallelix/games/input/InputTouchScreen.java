package com.jallelix.games.input;

import com.jallelix.games.collitions.Rect2;

/**
 * One InputXY per pointer, indexed by the pointer id.
 */
public class InputTouchScreen {
	public static final int MAX_TOUCH_POINTS = 5;

	private final InputXY[] mPointers = new InputXY[MAX_TOUCH_POINTS];

	public InputTouchScreen() {
		for (int i = 0; i < MAX_TOUCH_POINTS; i++)
			mPointers[i] = new InputXY();
	}

	/**
	 * Pointers past MAX_TOUCH_POINTS are ignored.
	 */
	public void press(int index, float currentTime, float x, float y) {
		// The index is the pointer id. Ids of 5 and up, and negative ones, are dropped without
		// notice.
		if (index >= 0 && index < MAX_TOUCH_POINTS)
			mPointers[index].press(currentTime, x, y);
	}

	public void release(int index) {
		if (index >= 0 && index < MAX_TOUCH_POINTS)
			mPointers[index].release();
	}

	/**
	 * Returns the first pressed pointer inside the region, or null when none is.
	 */
	public InputXY findPointerInRegion(Rect2 region) {
		// Scans by id, so when several fingers are in the region the lowest id wins.
		for (InputXY pointer : mPointers) {
			if (pointer.getPressed() && region.contains(pointer.getX(), pointer.getY()))
				return pointer;
		}
		return null;
	}
}
