/*
 * Receives input events as method calls and stores their latest state. Touches go to
 * InputTouchScreen, stamped with uptime in seconds. Keys set and clear bits in a BitSet by key
 * code. Orientation overwrites three floats.
 */
package com.jallelix.games.input;

import android.os.SystemClock;

import java.util.BitSet;

/**
 * Holds the latest state of every input the activity forwards: touch pointers, keys, trackball
 * and orientation.
 */
public class InputSystem {
	private final InputTouchScreen mTouchScreen = new InputTouchScreen();
	private final InputXY mTrackball = new InputXY();
	private final BitSet mKeys = new BitSet();
	private final float[] mOrientation = new float[3];

	public InputTouchScreen getTouchScreen() {
		return mTouchScreen;
	}

	public void touchDown(int index, float x, float y) {
		mTouchScreen.press(index, currentTime(), x, y);
	}

	public void touchUp(int index, float x, float y) {
		// A release keeps the last pressed position; the x and y of the up event are not stored.
		mTouchScreen.release(index);
	}

	public void roll(float x, float y) {
		// Trackball moves add up: rolls of (1,0) then (2,0) leave x at 3, and each roll stamps it
		// as pressed again.
		mTrackball.press(currentTime(), mTrackball.getX() + x, mTrackball.getY() + y);
	}

	public void keyDown(int keyCode) {
		mKeys.set(keyCode);
	}

	public void keyUp(int keyCode) {
		mKeys.clear(keyCode);
	}

	public void setOrientation(float x, float y, float z) {
		mOrientation[0] = x;
		mOrientation[1] = y;
		mOrientation[2] = z;
	}

	private static float currentTime() {
		// Milliseconds since boot as seconds: 1500 ms gives 1.5.
		return SystemClock.uptimeMillis() / 1000f;
	}
}
