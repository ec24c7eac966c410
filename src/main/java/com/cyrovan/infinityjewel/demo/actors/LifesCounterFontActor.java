/*
 * HUD text showing the current life count. Each update rewrites the text from GameEnv.mLevel, so a
 * change such as a life item shows on the next frame; this update replaces the base update rather
 * than calling it.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.cyrovan.infinityjewel.demo.GameEnv;
import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

public class LifesCounterFontActor extends FontActor {

	public LifesCounterFontActor(GSprite sprite, float x, float y) {
		super(sprite, x, y);
		setDrawPriority(DrawPriorities.MOVE_ARROWS);
		setFrame(0);
	}

	@Override
	public void update(float dt, BaseObject parentObj) {
		setText(GameEnv.mLevel.getLifes() + "");
	}
}
