package com.jallelix.games.tilemap;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

/**
 * The camera of a tiled level: its focus is the level point shown at the centre of the screen,
 * with y measured from the level bottom as GameRenderer reads it.
 */
public class CameraSystem extends BaseObject {
	private float mFocusX;
	private float mFocusY;
	private final Rect2 mView = new Rect2(0, 0, 0, 0);

	public CameraSystem() {
		reset();
	}

	@Override
	public void reset() {
		// Focus at half the screen from the left and from the bottom, so the level's bottom-left
		// corner is shown.
		mFocusX = Env.scrWidth / 2.0f;
		mFocusY = Env.scrHeight / 2.0f;
	}

	/**
	 * Keeps the focus far enough from the level edges that the screen never shows past them.
	 */
	@Override
	public void update(float dt, BaseObject parent) {
		if (Env.mLevelSystem != null) {
			final float halfW = Env.scrWidth / 2.0f;
			final float halfH = Env.scrHeight / 2.0f;
			// Math.max keeps the range valid for a level narrower than the screen. Example: level
			// 300 wide, screen 480, gives 240 to 240, so the focus stays at 240.
			mFocusX = Utils.clamp(mFocusX, halfW, Math.max(halfW, Env.mLevelSystem.getLevelWidth() - halfW));
			mFocusY = Utils.clamp(mFocusY, halfH, Math.max(halfH, Env.mLevelSystem.getLevelHeight() - halfH));
		}
	}

	public float getFocusPositionX() {
		return mFocusX;
	}

	public float getFocusPositionY() {
		return mFocusY;
	}

	/**
	 * Whether the object's bounds (y from the level top) overlap the part of the level on screen.
	 */
	public boolean isObjectVisible(GameObject object) {
		// With no level, the screen height stands in, so the test works before a level is loaded.
		final float levelHeight = Env.mLevelSystem != null ? Env.mLevelSystem.getLevelHeight() : Env.scrHeight;
		// Turns the bottom-up focus into a top-down view top. Example: level 1000, focus 300,
		// screen 400 gives a top of 500.
		mView.setRect(mFocusX - Env.scrWidth / 2.0f, levelHeight - mFocusY - Env.scrHeight / 2.0f, Env.scrWidth, Env.scrHeight);
		return mView.intersects(object.getUpdatedCollitionRect());
	}
}
