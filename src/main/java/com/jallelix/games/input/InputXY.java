package com.jallelix.games.input;

/**
 * A position that can be pressed and released, such as one finger on the touch screen.
 */
public class InputXY {
	private float mX;
	private float mY;
	private float mPressedTime;
	private boolean mPressed;

	public void press(float currentTime, float x, float y) {
		mX = x;
		mY = y;
		mPressedTime = currentTime;
		mPressed = true;
	}

	/**
	 * Position and press time are kept after release.
	 */
	public void release() {
		mPressed = false;
	}

	public boolean getPressed() {
		return mPressed;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void reset() {
		mX = 0;
		mY = 0;
		mPressedTime = 0;
		mPressed = false;
	}
}
