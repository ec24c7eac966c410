/*
 * Draw-priority constants for the game's actors, from background 0 up to HUD timer 110.
 * Declaration order is not value order: ITEM_SCORE (80) is below WIN_LOOSE (90).
 */
package com.cyrovan.infinityjewel.demo.actors;

public class DrawPriorities {

	public static final int BG = 0;

	public static final int BG_GROUND = 20;

	public static final int GRID = 30;

	public static final int CELL = 35;

	public static final int GEMS = 40;

	public static final int EXPLOSION = 45;

	public static final int MOVE_ARROWS = 60;

	public static final int WIN_LOOSE = 90;

	public static final int ITEM_SCORE = 80;

	public static final int HUD = 100;

	public static final int HUD_TIMER = 110;

	/**
	 * The private constructor keeps this a constants-only holder that cannot be instantiated.
	 */
	private DrawPriorities() {

	}
}
