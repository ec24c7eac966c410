/*
 * Base actor that adds a world reference, shared type and direction constants, and a remembered
 * movement direction on top of GActor. moveTo compares the requested direction with the stored one
 * and adjusts velocity only when they differ; getCurrDir reports the stored value.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameWorld;

public class BaseActor extends GActor {

	// OBJECT TYPES
	public static final int OBJ_TYPE_VIEWPORT = 1;
	public static final int OBJ_TYPE_BOB = 2;
	public static final int OBJ_TYPE_ENEMY = 3;
	public static final int OBJ_TYPE_ITEM = 4;
	public static final int OBJ_TYPE_SHOOT = 5;
	public static final int OBJ_TYPE_FONT = 6;

	public static final int DIR_NONE = -1;

	public static final int DIR_LEFT = 0;
	public static final int DIR_RIGHT = 1;
	public static final int DIR_UP = 2;
	public static final int DIR_DOWN = 3;

	private int mDir;
	protected GameWorld mGameWorld;

	public BaseActor(GameWorld lGameWorld, GSprite sprite, float x, float y) {
		super(sprite, x, y);
		this.mGameWorld = lGameWorld;
	}

	@Override
	public void reset() {
		super.reset();
		mDir = DIR_NONE; // no direction
		mGameWorld = null;
	}

	/**
	 * A repeat of the current direction does nothing. Otherwise the axis velocity is flipped only
	 * if it does not already point that way: for DIR_LEFT, an x velocity of 0 or more triggers
	 * changeDirectionOverX. Any value outside 0..3 becomes DIR_NONE and stops the actor.
	 */
	public void moveTo(int dir) {
		if (dir != mDir) {
			// reverse velocity value if needed
			switch (dir) {
			case DIR_LEFT:
				if (mVelocity.x >= 0)
					changeDirectionOverX();
				break;
			case DIR_RIGHT:
				if (mVelocity.x <= 0)
					changeDirectionOverX();
				break;
			case DIR_UP:
				if (mVelocity.y >= 0)
					changeDirectionOverY();
				break;
			case DIR_DOWN:
				if (mVelocity.y <= 0)
					changeDirectionOverY();
				break;
			default:
				dir = DIR_NONE;
				setVelocity(0, 0);
				break;
			}
			mDir = dir;
		}
	}

	public int getCurrDir() {
		return mDir;
	}
}
