/*
 * HUD icon that shows one fixed sprite frame at the MOVE_ARROWS draw priority, the same level as
 * the life counter text.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;

public class LifesCounterIconActor extends GActor {

	public LifesCounterIconActor(GSprite sprite, float x, float y) {
		super(sprite, x, y);
		setDrawPriority(DrawPriorities.MOVE_ARROWS);
		setFrame(49); // heart icon frame
	}

}
