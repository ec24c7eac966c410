/*
 * Plain coloured gem for the grid, with six colours that each have a super variant. The static
 * table decides which class pairs count as a match, and matches combines it with an object-type
 * check and both gems' tree-match flags. setState chooses an animation from the class: the idle
 * index equals the class, while a colour and its super variant share the same destroy and hit
 * animations.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.cyrovan.infinityjewel.demo.logic.GemActor;
import com.cyrovan.infinityjewel.demo.logic.JewelGrid;
import com.jallelix.games.core.GLib;
import com.jallelix.games.core.GSprite;

public class GalaxyGemActor extends GemActor {

	// GEM CLASS

	public static final int GEM_BLUE = 0;

	public static final int GEM_GREEN = 1;

	public static final int GEM_RED = 2;

	public static final int GEM_YELLOW = 3;

	public static final int GEM_PURPLE = 4;

	public static final int GEM_ORANGE = 5;

	public static final int GEM_BLUE_SUPER = 6;

	public static final int GEM_GREEN_SUPER = 7;

	public static final int GEM_RED_SUPER = 8;

	public static final int GEM_YELLOW_SUPER = 9;

	public static final int GEM_PURPLE_SUPER = 10;

	public static final int GEM_ORANGE_SUPER = 11;

	public static final int GEM_COUNT = 12;

	/**
	 * Match table indexed [this class][other class], and symmetric.
	 */
	private static final boolean mGemMatchingRules[][] = new boolean[GEM_COUNT][GEM_COUNT];
	static {
		for (int i = 0; i < GEM_COUNT; i++)
			for (int j = 0; j < GEM_COUNT; j++)
				mGemMatchingRules[i][j] = false;

		// Each plain colour matches itself and its super variant, and each super gem matches its
		// plain colour and itself. So [GEM_RED][GEM_RED_SUPER] is true and [GEM_RED][GEM_BLUE]
		// stays false.
		mGemMatchingRules[GEM_BLUE][GEM_BLUE] = true;
		mGemMatchingRules[GEM_BLUE][GEM_BLUE_SUPER] = true;
		mGemMatchingRules[GEM_GREEN][GEM_GREEN] = true;
		mGemMatchingRules[GEM_GREEN][GEM_GREEN_SUPER] = true;
		mGemMatchingRules[GEM_RED][GEM_RED] = true;
		mGemMatchingRules[GEM_RED][GEM_RED_SUPER] = true;
		mGemMatchingRules[GEM_YELLOW][GEM_YELLOW] = true;
		mGemMatchingRules[GEM_YELLOW][GEM_YELLOW_SUPER] = true;
		mGemMatchingRules[GEM_PURPLE][GEM_PURPLE] = true;
		mGemMatchingRules[GEM_PURPLE][GEM_PURPLE_SUPER] = true;
		mGemMatchingRules[GEM_ORANGE][GEM_ORANGE] = true;
		mGemMatchingRules[GEM_ORANGE][GEM_ORANGE_SUPER] = true;

		mGemMatchingRules[GEM_BLUE_SUPER][GEM_BLUE] = true;
		mGemMatchingRules[GEM_BLUE_SUPER][GEM_BLUE_SUPER] = true;
		mGemMatchingRules[GEM_GREEN_SUPER][GEM_GREEN] = true;
		mGemMatchingRules[GEM_GREEN_SUPER][GEM_GREEN_SUPER] = true;
		mGemMatchingRules[GEM_RED_SUPER][GEM_RED] = true;
		mGemMatchingRules[GEM_RED_SUPER][GEM_RED_SUPER] = true;
		mGemMatchingRules[GEM_YELLOW_SUPER][GEM_YELLOW] = true;
		mGemMatchingRules[GEM_YELLOW_SUPER][GEM_YELLOW_SUPER] = true;
		mGemMatchingRules[GEM_PURPLE_SUPER][GEM_PURPLE] = true;
		mGemMatchingRules[GEM_PURPLE_SUPER][GEM_PURPLE_SUPER] = true;
		mGemMatchingRules[GEM_ORANGE_SUPER][GEM_ORANGE] = true;
		mGemMatchingRules[GEM_ORANGE_SUPER][GEM_ORANGE_SUPER] = true;
	}

	public GalaxyGemActor(JewelGrid lGrid, GSprite sprite) {
		super(lGrid, sprite);
		// Matching compares object types, so a plain gem never matches a special item.
		mType = JewelGrid.OBJ_TYPE_GEM;
	}

	@Override
	public void setState(GemState state) {
		super.setState(state);
		switch (state) {
		case IDLE:
			setAnim(getIdleAnim(), ANIM_INFINITE_LOOP);
			break;
		case DESTROYING:
			setAnim(getDestroyingAnim(), 1);
			break;
		case HITTING:
			setAnim(getHitAnim(), 1);
			break;
		default:

		}
	}

	@Override
	public int getIdleAnim() {
		// idle animation index equals the gem class
		int ret = 0;
		// An unknown class reaches the default branch and the method returns 0.
		switch (mGemClass) {
		case GEM_BLUE:
			ret = 0;
			break;
		case GEM_GREEN:
			ret = 1;
			break;
		case GEM_RED:
			ret = 2;
			break;
		case GEM_YELLOW:
			ret = 3;
			break;
		case GEM_PURPLE:
			ret = 4;
			break;
		case GEM_ORANGE:
			ret = 5;
			break;
		case GEM_BLUE_SUPER:
			ret = 6;
			break;
		case GEM_GREEN_SUPER:
			ret = 7;
			break;
		case GEM_RED_SUPER:
			ret = 8;
			break;
		case GEM_YELLOW_SUPER:
			ret = 9;
			break;
		case GEM_PURPLE_SUPER:
			ret = 10;
			break;
		case GEM_ORANGE_SUPER:
			ret = 11;
			break;
		default:
			GLib.Assert(true, "BAD GEM CLASS: " + mGemClass);
			break;
		}
		return ret;
	}

	@Override
	public int getDestroyingAnim() {
		int ret = 12;
		switch (mGemClass) {
		case GEM_BLUE:
		case GEM_BLUE_SUPER:
			break;
		case GEM_GREEN:
		case GEM_GREEN_SUPER:
			ret = 13;
			break;
		case GEM_RED:
		case GEM_RED_SUPER:
			ret = 14;
			break;
		case GEM_YELLOW:
		case GEM_YELLOW_SUPER:
			ret = 15;
			break;
		case GEM_PURPLE:
		case GEM_PURPLE_SUPER:
			ret = 16;
			break;
		case GEM_ORANGE:
		case GEM_ORANGE_SUPER:
			ret = 17;
			break;
		}
		return ret;
	}

	@Override
	public int getHitAnim() {
		int ret = 21;
		switch (mGemClass) {
		case GEM_BLUE:
		case GEM_BLUE_SUPER:
			break;
		case GEM_GREEN:
		case GEM_GREEN_SUPER:
			ret = 22;
			break;
		case GEM_RED:
		case GEM_RED_SUPER:
			ret = 23;
			break;
		case GEM_YELLOW:
		case GEM_YELLOW_SUPER:
			ret = 24;
			break;
		case GEM_PURPLE:
		case GEM_PURPLE_SUPER:
			ret = 25;
			break;
		case GEM_ORANGE:
		case GEM_ORANGE_SUPER:
			ret = 26;
			break;
		}
		return ret;
	}

	@Override
	public boolean matches(GemActor gem) {
		return this.mType == gem.getType()
				&& mGemMatchingRules[mGemClass][gem.getGemClass()]
				&& mAllowTreeMatch && gem.allowTreeMatch();
	}
}
