package com.cyrovan.infinityjewel.demo.logic;

import com.cyrovan.infinityjewel.demo.actors.DrawPriorities;
import com.jallelix.games.core.GActor;

/**
 * A single cell in our grid
 *
 */
public class CellActor extends GActor {
	public GemActor      mGem;
	public final int     mCol, mRow;
	
	protected final JewelGrid mGrid;
	
	private boolean mIsEnable;
	private boolean mCanAllowGem;
	
	/**
	 * Constructor.
	 * @param grid The grid this cell belongs to.
	 * @param col Column of the cell.
	 * @param row Row of the cell.
	 */
	public CellActor(JewelGrid grid, int col, int row) {
		// Position is fixed at construction from the grid's column and row mapping, so a cell
		// never moves.
		super(grid.colToX(col), grid.rowToY(row));
		mGrid = grid;
		mCol = col;
		mRow = row;
		// Cells draw below gems, so a gem always paints over its cell.
		setDrawPriority(DrawPriorities.CELL);
		mIsEnable = true;
		mCanAllowGem = true;
	}
	
	/**
	 * This cell now contains gem.
	 * @param gem The gem.
	 */
	public void setGem(GemActor gem) {
		// The gem is snapped to the cell's position before being stored, so a gem placed in a cell
		// never keeps its old on-screen coordinates.
		gem.setPos(mRealPosition);
		mGem = gem;
	}

	/**
	 * A cell counts as enabled only while both flags are true; clearing either one disables it.
	 */
	public boolean isEnable() {
		return mIsEnable && mCanAllowGem;
	}

	public void setCanAllowGem(boolean canAllowGem) {
		mCanAllowGem = canAllowGem;
	}
	
	/**
	 * Whether this cell contains gem.
	 * @return true if it's empty. false otherwise.
	 */
	public boolean isEmpty() {
		// A cell is empty only when no gem reference is held, whatever that gem's state is.
		return mGem == null;
	}

	@Override
	public String toString() {
		return "CellActor [mCol=" + mCol + ", mRow=" + mRow + ", mGem=" + mGem + "]";
	}
}
