/*
 * BaseActor whose only addition is a MOVE_ARROWS draw priority; direction and velocity handling
 * come from BaseActor unchanged.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameWorld;

public class MoveArrowsActor extends BaseActor {

	public MoveArrowsActor(GameWorld lGameWorld, GSprite sprite, float x, float y) {
		super(lGameWorld, sprite, x, y);
		setDrawPriority(DrawPriorities.MOVE_ARROWS);
	}

}
