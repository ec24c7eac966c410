package com.cyrovan.infinityjewel.demo.actors;

import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameWorld;

public class SellectorActor extends BaseActor {

	public SellectorActor(GameWorld gameWorld, GSprite gSprite, float x, float y) {
		super(gameWorld, gSprite, x, y);
		// Drawn on the MOVE_ARROWS layer, the same as the time bar.
		setDrawPriority(DrawPriorities.MOVE_ARROWS);
	}

}
