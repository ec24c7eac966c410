package com.cyrovan.infinityjewel.demo.actors;

import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameWorld;

public class SellectorActor extends BaseActor {

	public SellectorActor(GameWorld gameWorld, GSprite gSprite, float x, float y) {
		super(gameWorld, gSprite, x, y);
		// Drawn at priority 60, the same layer as the time bar.
		setDrawPriority(60);
	}

}
