/*
 * Six item classes, each with its own effect when the item enters DESTROYING. A bomb clears a 3×3
 * block, a magic bomb clears every cell of a neighbour's class, and a laser clears the item's row.
 * The time item adds 30 to the level timer, the life item adds one life up to 9, and the joker has
 * no effect of its own. Each cell destroyed is counted in mRemovedGems, which the grid reads
 * afterwards.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.logic.GemActor;
import com.cyrovan.infinityjewel.demo.logic.JewelGrid;
import com.jallelix.games.core.GLib;
import com.jallelix.games.core.GSprite;

/**
 * Special item on the grid whose destruction triggers a class-specific effect and records how
 * many cells it removed.
 */
public class GalaxySpecialItemActor extends GemActor {

	private final static String TAG = "GalaxySpecialItemActor";

	// BONUS ITEM CLASS
	public static final int ITEM_JOKER = 0;

	public static final int ITEM_BOMB = 1;

	public static final int ITEM_MAGIC_BOMB = 2;

	public static final int ITEM_LASER = 3;

	public static final int ITEM_TIME = 4;

	public static final int ITEM_LIFE = 5;

	public static final int ITEMS_COUNT = 6;

	/**
	 * Set to 0 at the start of each destroy effect, then incremented once per destroyCell call.
	 */
	private int mRemovedGems = 0;

	public GalaxySpecialItemActor(JewelGrid lGrid, GSprite sprite) {
		super(lGrid, sprite);
		mType = JewelGrid.OBJ_TYPE_SPECIAL_ITEM;
		setDrawPriority(DrawPriorities.EXPLOSION);
	}

	/**
	 * Checks left, right, up and down, in that order, and returns the class of the first neighbour
	 * that is a plain gem already in DESTROYING. It returns -1 when there is none, and bounds are
	 * tested before each cell is read.
	 */
	private int getFirstDestroyingNeighbourClass() {
		int neiClass = -1;
		int col = mGrid.xToCol(mRealPosition.x);
		int row = mGrid.yToRow(mRealPosition.y);
		// look for the first destroying plain gem around
		if (col > 0
				&& mGrid.getCellState(row, col - 1) == GemState.DESTROYING
				&& mGrid.getCellGemObjectType(row, col - 1) == JewelGrid.OBJ_TYPE_GEM) {
			neiClass = mGrid.getCellClass(row, col - 1);
		} else if (col < (mGrid.getColCount()-1)
				&& mGrid.getCellState(row, col + 1) == GemState.DESTROYING
				&& mGrid.getCellGemObjectType(row, col + 1) == JewelGrid.OBJ_TYPE_GEM) {
			neiClass = mGrid.getCellClass(row, col + 1);
		} else if (row > 0
				&& mGrid.getCellState(row - 1, col) == GemState.DESTROYING
				&& mGrid.getCellGemObjectType(row - 1, col) == JewelGrid.OBJ_TYPE_GEM) {
			neiClass = mGrid.getCellClass(row - 1, col);
		} else if (row < (mGrid.getRowCount()-1)
				&& mGrid.getCellState(row + 1, col) == GemState.DESTROYING
				&& mGrid.getCellGemObjectType(row + 1, col) == JewelGrid.OBJ_TYPE_GEM) {
			neiClass = mGrid.getCellClass(row + 1, col);
		}
		return neiClass;

	}

	@Override
	public void setState(GemState state) {
		super.setState(state);

		switch (state) {

		case IDLE:
			setAnim(getIdleAnim(), ANIM_INFINITE_LOOP);
			break;

		case DESTROYING:
			// The neighbour class is read before the effect runs, because the effect itself moves
			// more cells into DESTROYING.
			int neiClass = getFirstDestroyingNeighbourClass();
			removeSpecialItem(neiClass);
			setAnim(getDestroyingAnim(), 1);
			if (mGemClass == ITEM_LASER) {
				// Fall-down stays off from the moment a laser starts destroying until that laser
				// reaches DESTROYED.
				mGrid.setIsFallDownEnable(false);
			}
			break;

		case DESTROYED:
			if (mGemClass == ITEM_LASER) {
				mGrid.setIsFallDownEnable(true);
			}
			break;
		case HITTING:
			// A hit is not kept: the item goes straight back to IDLE through a second setState
			// call.
			setState(GemState.IDLE);
			break;
		default:

		}
	}

	@Override
	public int getIdleAnim() {
		int ret = 1;
		switch (mGemClass) {
		case ITEM_JOKER:
			ret = 4;
			break;
		case ITEM_BOMB:
			ret = 2;
			break;
		case ITEM_MAGIC_BOMB:
			ret = 3;
			break;
		case ITEM_LASER:
		case ITEM_TIME:
			break;
		case ITEM_LIFE:
			ret = 0;
			break;
		default:
			GLib.Assert(true, "GalaxySpecialItemActorgetSellectedAnim: Item not recognized");
			ret = 0;
			break;
		}
		return ret;
	}

	@Override
	public int getDestroyingAnim() {
		int ret = 5;
		switch (mGemClass) {
		case ITEM_JOKER:
			ret = 9;
			break;
		case ITEM_BOMB:
			ret = 7;
			break;
		case ITEM_MAGIC_BOMB:
			ret = 8;
			break;
		// Index 0 refers to the laser explosion sheet that the grid assigns to laser items.
		case ITEM_LASER:
			ret = 0;
			break;
		case ITEM_TIME:
			ret = 6;
			break;
		case ITEM_LIFE:
			ret = 5;
			break;
		default:
			GLib.Assert(true, "GalaxySpecialItemActorgetDestroyingAnim: Item not recognized");
			break;
		}
		return ret;
	}

	@Override
	public int getHitAnim() {
		return getIdleAnim();
	}

	/**
	 * Scans the whole grid and destroys every cell whose class equals type and that is not already
	 * destroying.
	 */
	protected void removeMagicBomb(int type) {
		for (int i = 0; i < mGrid.getRowCount(); i++)
			for (int j = 0; j < mGrid.getColCount(); j++) {
				if (mGrid.getCellClass(i, j) == type
						&& mGrid.getCellState(i, j) != GemState.DESTROYING) {
					mGrid.destroyCell(i, j);
					mRemovedGems++;
				}
			}
	}

	/**
	 * Covers the 3×3 block centred on this item, clipped to the grid; an item in a corner covers 4
	 * cells. Cells already destroying are skipped and not counted.
	 */
	protected void removeBomb() {
		final int col = mGrid.xToCol(mRealPosition.x);
		final int row = mGrid.yToRow(mRealPosition.y); 
		for (int i = row - 1; i <= row + 1; i++) {
			if (i < 0 || i >= mGrid.getRowCount()) continue;
			for (int j = col - 1; j <= col + 1; j++)
				if (j >= 0 && j < mGrid.getColCount()
						&& mGrid.getCellState(i, j) != GemState.DESTROYING) {
					mGrid.destroyCell(i, j);
					mRemovedGems++;
				}
		}
	}

	/**
	 * Destroys every column of the item's row that is not already destroying.
	 */
	protected void removeLaser() {
		@SuppressWarnings("unused")
		final int col = mGrid.xToCol(mRealPosition.x);
		final int row = mGrid.yToRow(mRealPosition.y);
		for (int i = 0; i < mGrid.getColCount(); i++) {
			if (mGrid.getCellState(row, i) != GemState.DESTROYING) {
				mGrid.destroyCell(row, i);
				mRemovedGems++;
			}
		}
	}

	private void removeSpecialItem(int neiClass) {
		mRemovedGems = 0;
		switch (mGemClass) {
		case ITEM_JOKER:
			break;
		case ITEM_BOMB:
			removeBomb();
			break;
		case ITEM_MAGIC_BOMB:
			// Just remove the class found around
			removeMagicBomb(neiClass);
			break;
		case ITEM_LASER:
			removeLaser();
			break;
		case ITEM_TIME:
			GameEnv.mLevel.setRemainingTime(GameEnv.mLevel
					.getRemainingTime() + 30);
			break;
		case ITEM_LIFE:
			// Lives are capped at 9: 8 becomes 9, and 9 stays 9.
			int lives = GameEnv.mLevel.getLifes();
			if (lives < 9) {
				GameEnv.mLevel.setLifes(lives + 1);
			}
			break;
		}
	}

	@Override
	public boolean matches(GemActor gem) {
		return mGemClass == ITEM_JOKER;
	}

	@Override
	public void setGemClass(int newGemClass) {
		super.setGemClass(newGemClass);
		// Only a joker allows tree matching, which also lets plain gems accept it on their side.
		mAllowTreeMatch = (mGemClass == ITEM_JOKER);
	}

	public int getRemovedGems() {
		return mRemovedGems;
	}
}
