/*
 * Short-lived score or bonus text spawned by the grid, with scale 0.8, a life time of 1, a draw
 * priority of ITEM_SCORE, and velocity and acceleration that are both negative on y. reset
 * reapplies these settings, so a pooled instance starts the same way each time.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.cyrovan.infinityjewel.demo.logic.JewelGrid;
import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

public class BonusFontActor extends FontActor {

	private JewelGrid mGrid;

	public BonusFontActor(JewelGrid lGrid, GSprite sprite) {
		super(sprite, 0f, 0f);
		init();
		mGrid = lGrid;
	}

	private void init() {
		setScale(0.8F, 0.8F);
		setLifeTime(1);
		setVelocity(0, -5f);
		setAcceleration(0, -10f);
		mDrawPriority = DrawPriorities.ITEM_SCORE;
	}

	@Override
	public void reset(){
		super.reset();
		// init runs after super.reset, so its values are the ones left in place.
		init();
	}
	
	@Override
	// gravedad & velocity
	public void update(float dt, BaseObject parentObj) {
		super.update(dt, parentObj);
	}
}
