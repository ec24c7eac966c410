package com.cyrovan.infinityjewel.demo.logic;

import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;

/**
 * Base actor for this game.
 */
public class BaseActor extends GActor {
	/**
	 * Type tag for grid actors; gems tag themselves as JewelGrid.OBJ_TYPE_GEM in GemActor, so the
	 * two values must stay distinct.
	 */
	public static final int TYPE_GRID = 0;
	
	public BaseActor(GSprite sprite, float x, float y) {
		super(sprite, x, y);
	}
}
