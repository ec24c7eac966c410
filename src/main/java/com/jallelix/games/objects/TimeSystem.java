package com.jallelix.games.objects;

/**
 * Game clock: keeps the delta of the current frame for the world's objects.
 */
public class TimeSystem extends BaseObject {
	private float mFrameDelta;

	@Override
	public void reset() {
		mFrameDelta = 0.0f;
	}

	@Override
	public void update(float dt, BaseObject parent) {
		// Replaced each frame, not summed: it holds only the last dt.
		mFrameDelta = dt;
	}

	public float getFrameDelta() {
		return mFrameDelta;
	}
}
