/*
 * Runs a match-three board that drops gems down columns, removes connected groups of matching
 * gems, refills the top row and reshuffles when no swap can make a match. update() is the
 * per-frame driver: it first settles and draws every cell and gem from the bottom row up, then
 * advances a small state machine (MIXING fills the board, REMOVE_MATCHES keeps refilling and every
 * tenth frame runs the flood-fill match scan, CLEAN_GRID empties the board one row per frame) and
 * finally handles touch input, hint arrows and the selector. Gems and floating score texts come
 * from fixed pools filled in the constructor and go back to them when a gem reports DESTROYED or
 * the board is cleared. Subclasses supply gem, special item and text creation through the abstract
 * factory and init methods; fillGrid() must be called before update() does anything, because the
 * grid starts IDLE and its cells are only built there.
 */
package com.cyrovan.infinityjewel.demo.logic;

import android.annotation.SuppressLint;

import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.R;
import com.cyrovan.infinityjewel.demo.actors.DrawPriorities;
import com.cyrovan.infinityjewel.demo.actors.MoveArrowsActor;
import com.cyrovan.infinityjewel.demo.actors.SellectorActor;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.StaticObjectsPool;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GLib;
import com.jallelix.games.editors.GridDataManager;
import com.jallelix.games.input.InputXY;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.objects.ViewportObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Stack;

public abstract class JewelGrid extends DynamicGameObject
{
	/**
	 * Shared by every grid; insertNewGems() draws from it to decide whether a spawned piece is a
	 * special item.
	 */
	protected static final Random RANDOM = new Random();
	private static final String TAG = "JewelGrid";

	/**
	 * Smallest group size the flood fill accepts, and the smallest number of cells that must still
	 * qualify after filtering before any of them are destroyed.
	 */
	protected static final int MIN_MATCH = 3;

	/**
	 * Only IDLE, MIXING, REMOVE_MATCHES and CLEAN_GRID are assigned in this class: IDLE until
	 * fillGrid() moves the grid to MIXING, MIXING to REMOVE_MATCHES once enough gems are inserted,
	 * REMOVE_MATCHES to CLEAN_GRID when no move is left, and CLEAN_GRID back to MIXING once the
	 * board is empty.
	 */
	enum JewelGridState
	{
		IDLE, INITIALIZED, DESTROYED, MIXING, INSERT_NEW_GEMS, REMOVE_MATCHES, CLEAN_GRID;
	}

	public static final int OBJ_TYPE_GEM = 1;
	public static final int OBJ_TYPE_SPECIAL_ITEM = 2;
	public static final int OBJ_TYPE_VIEWPORT = 3;

	/**
	 * Single result object reused by checkForMovesRemaining(); each call overwrites it, so callers
	 * must not keep it across calls.
	 */
	private final Tuple mSuggestedMove = new Tuple();

	private final boolean mCheatsEnabled = false;

	public final GameWorld mGameWorld; // reference to the parent game world

	protected final CellActor[][] mCellsMatrix; // reference to the actors grid

	protected final int mRows;
	protected final int mCols;
	/**
	 * Frames spent in REMOVE_MATCHES since the last match scan; the scan runs when it reaches 10
	 * and the count restarts at zero.
	 */
	private int mSkipUpdateCount;

	/**
	 * Cells collected by one flood fill, cleared at the start of each floodFillScanlineStack()
	 * call and sized for the whole board.
	 */
	private final ArrayList<CellActor> mFloodFillAuxArraytoRemove;

	private final Stack<CellActor> mFloodFillAuxStack; // auxiliary stack used
														// when remove linked
														// objects

	private final ArrayList<CellActor> mFloodFillAuxMatches; // auxiliary list
																// used
	private final HashMap<CellActor, CellActor> mFloodFillAuxVisitedCells;

	/**
	 * Holds the pre-built score and bonus texts; spawnGemScore() and the four-or-more bonus cast
	 * what it hands out to FontActor, so createNewBonusItem() must return FontActor instances.
	 */
	private final StaticObjectsPool<GameObject> mBonusMessagesPool;
	protected final GameObjectManager mBonusMessages;

	private final StaticObjectsPool<GemActor> mGemsPool; // pool of gems
	private final StaticObjectsPool<GemActor> mSpecialItemsPool; // pool of
																	// special
																	// items

	private FontActor mMixingFontActor;

	/**
	 * Edge length of one gem in pixels, taken from a freshly initialised gem; the cell pitch used
	 * by every coordinate conversion is mCellSize + mDivSize.
	 */
	protected final int mCellSize;
	protected final int mDivSize;
	protected final ViewportObject mViewport;
	protected final Vector2 mGravity;

	/**
	 * Cell picked by the first touch of a swap gesture, or null when nothing is selected.
	 */
	protected CellActor mCellSellected;

	/**
	 * Holds the last pointer position seen while a cell is selected; it is written at the end of
	 * updateInput(), so reads earlier in that method see the previous frame's position.
	 */
	protected InputXY mInput;
	protected long mLastTimeMove;
	protected final MoveArrowsActor mMoveArrowsActor;
	protected JewelGridState mState;
	protected final SellectorActor mSellector;
	/**
	 * Counts the cells fillGrid() created as able to hold a gem; MIXING ends once that many gems
	 * have been inserted.
	 */
	private int mAvailableCellsCount;
	/**
	 * Running total of gems inserted during MIXING, reset to zero when MIXING hands over to
	 * REMOVE_MATCHES.
	 */
	private int mInsertedNewGemsCount;
	/**
	 * Recomputed on every update(); stays true only if every remaining gem is IDLE and no gem was
	 * released this frame.
	 */
	private boolean mIsAllGemsInIDLEState;

	private boolean mIsFallDownEnable;

	/**
	 * Set to true only on frames where the board has settled in REMOVE_MATCHES, and cleared at the
	 * start of every non-IDLE update().
	 */
	private boolean mCanChengeLevel;

	/**
	 * Builds the fixed-size pools, measures a sample gem to get the cell size and centres the grid
	 * in the world. Both size limits are set here: twice rows times cols gems and texts, and three
	 * special items. Example with a 480-wide world, 8 columns, a 40 pixel gem and mDivSize 1:
	 * startX = (480 - 1 - 41 * 8) / 2 = 75.5, and the viewport starts at 76.5 and is 41 * 8 - 1 =
	 * 327 wide.
	 */
	public JewelGrid(GameWorld gameWorld, int gridRows, int gridCols)
	{
		super(0, 0);

		// do not check for collisions-default is 0 (NO COLLISIONS CHECK)
		setType(BaseActor.TYPE_GRID);
		setDrawPriority(DrawPriorities.GRID);

		this.mGameWorld = gameWorld;

		// create the 2D matrix for grid
		mCellsMatrix = new CellActor[gridRows][gridCols];
		mRows = gridRows;
		mCols = gridCols;

		// auxiliary structures used to calculate linked objects
		mFloodFillAuxArraytoRemove = new ArrayList<CellActor>((gridRows * gridCols));
		mFloodFillAuxStack = new Stack<CellActor>();
		mFloodFillAuxMatches = new ArrayList<CellActor>((gridRows * gridCols));
		mFloodFillAuxVisitedCells = new HashMap<CellActor, CellActor>((gridRows * gridCols));
		mSkipUpdateCount = 0;

		// pool for font actors (bonus messages, score messages, etc)
		final int FONTS_POOL_SIZE = (gridRows * gridCols) * 2;
		mBonusMessagesPool = new StaticObjectsPool<GameObject>(FONTS_POOL_SIZE);
		for (int i = 0; i < FONTS_POOL_SIZE; i++)
		{
			mBonusMessagesPool.release(createNewBonusItem());
		}

		mBonusMessages = new GameObjectManager(FONTS_POOL_SIZE, mBonusMessagesPool);

		// create the gems pool
		final int GEMS_POOL_SIZE = (gridRows * gridCols) * 2;
		mGemsPool = new StaticObjectsPool<GemActor>(GEMS_POOL_SIZE);
		for (int i = 0; i < GEMS_POOL_SIZE; i++)
		{
			mGemsPool.release(createNewGem());
		}

		// create the special items pool
		final int SPECIAL_ITEMS_POOL_SIZE = 3;
		mSpecialItemsPool = new StaticObjectsPool<GemActor>(SPECIAL_ITEMS_POOL_SIZE);
		for (int i = 0; i < SPECIAL_ITEMS_POOL_SIZE; i++)
		{
			mSpecialItemsPool.release(createNewSpecialItem());
		}

		// One text actor outside the pool, shown in the middle of the world while mixing and while
		// the board is cleared; its unlimited lifetime keeps it from expiring between those
		// phases.
		mMixingFontActor = (FontActor) createNewBonusItem();
		mMixingFontActor.setText(Env.mAplicationContext.getString(R.string.TEXT_MIXING));
		mMixingFontActor.setAlign(GSprite.CENTER);
		mMixingFontActor.setPos(mGameWorld.mWorldHalfWidth, mGameWorld.mWorldHalfHeight);
		mMixingFontActor.setScale(1.15f, 1.15f);
		mMixingFontActor.setLifeTime(Float.MAX_VALUE);
		mMixingFontActor.setDrawPriority(DrawPriorities.HUD_TIMER);

		// initGem() is called here before any cell exists, so subclasses must not rely on the
		// matrix inside initGem().
		GemActor metricsGem = createNewGem();
		initGem(metricsGem, 0, 0);
		mCellSize = (int) metricsGem.getUpdatedCollitionRect().width; // all
																		// gems
																		// must
																		// have
																		// the
																		// same
																		// size-
																		// 1st
																		// one
																		// is
																		// used
																		// as
																		// metrics

		mDivSize = 1;

		// center the grid horizontally
		final float startX = (gameWorld.mWorldWidth - mDivSize - (mCellSize + mDivSize) * mCols) / 2.0f;

		// center the grid vertically
		final float startY = (gameWorld.mWorldHeight - mDivSize - (mCellSize + mDivSize) * mRows) / 2.0f;

		this.setPos(startX, startY);

		final float width = (mCellSize + mDivSize) * mCols - mDivSize;
		final float height = (mCellSize + mDivSize) * mRows - mDivSize;
		// The viewport covers only the cells, leaving out the outer divider line, and serves both
		// as the touch region and as the grid's collision rectangle.
		mViewport = new ViewportObject(startX + mDivSize, startY + mDivSize, width, height);

		mGravity = new Vector2(0, 10);

		mCellSellected = null;
		mInput = new InputXY();

		mMoveArrowsActor = new MoveArrowsActor(gameWorld, gameWorld.getSpriteFromCache(R.raw.jewels), 0, 0);
		mMoveArrowsActor.setAnim(18, GActor.ANIM_INFINITE_LOOP);
		mMoveArrowsActor.setIsVisible(false);

		// Starting in IDLE makes update() return at once until fillGrid() has built the cells.
		mState = JewelGridState.IDLE;

		mSellector = new SellectorActor(gameWorld, gameWorld.getSpriteFromCache(R.raw.jewels), 0, 0);
		mSellector.setAnim(20, GActor.ANIM_INFINITE_LOOP);
		mSellector.setIsVisible(false); // hide selector

		resetSuggestedMoveArrows();

		mAvailableCellsCount = 0; // cells that allow gem insertion
		mInsertedNewGemsCount = 0; // inserted gems during mixing phase

		mIsFallDownEnable = true;

		mCanChengeLevel = false;
	}

	private void setState(JewelGridState state)
	{
		mState = state;
	}

	public boolean canChengeLevel()
	{
		return mCanChengeLevel;
	}

	public void setIsFallDownEnable(boolean enable)
	{
		mIsFallDownEnable = enable;
	}

	/**
	 * Rows are walked from the bottom up so a lower gem can free its cell before the gem above it
	 * tries to move, letting a whole column fall within one frame. A gem released this frame
	 * leaves mIsAllGemsInIDLEState false, so the board is not treated as settled on the same frame
	 * that a gem vanishes.
	 */
	@Override
	public void update(float dt, BaseObject parent)
	{
		if (mState == JewelGridState.IDLE)
		{
			return;
		}

		super.update(dt, parent);

		mCanChengeLevel = false;
		mIsAllGemsInIDLEState = true;

		for (int row = mRows - 1; row >= 0; row--)
		{
			for (int col = 0; col < mCols; col++)
			{
				final CellActor cell = mCellsMatrix[row][col];
				cell.update(dt, this); // is not needed to call
										// update()
										// but the Actor can
										// blink
										// and do
										// anything here
				final DrawableObject drawable = cell.mDrawableObject;
				if (drawable != null && cell.isVisible())
				{
					drawable.update(cell);
					Env.mRenderSystem.scheduleForDraw(drawable, false);
				}

				final GemActor gem = cell.mGem;
				// gem was read before the cell could be emptied, so a non-null gem here means this
				// cell's gem was just released to its pool.
				if (removeGemIfIsDestroyed(cell) || gem == null)
				{
					if (gem != null)
					{
						mIsAllGemsInIDLEState = false;
					}
					continue;
				}

				updateGemes(dt, cell, gem);

				mIsAllGemsInIDLEState = mIsAllGemsInIDLEState && gem.getState() == GemActor.GemState.IDLE;
			}
		}

		switch (mState)
		{
		case MIXING:
		{
			updateMixingText(dt);
			resetSuggestedMoveArrows();

			// Each call adds at most one gem per column, so filling an 8-row board takes at least
			// eight frames.
			mInsertedNewGemsCount += insertNewGems();
			if (mInsertedNewGemsCount >= mAvailableCellsCount)
			{
				mInsertedNewGemsCount= 0;
				this.setState(JewelGridState.REMOVE_MATCHES);
			}
		}
			break;
		case REMOVE_MATCHES:
		{

			final int insertedGems = insertNewGems();

			// everytimes skip updates to wait for other actors
			mSkipUpdateCount++;
			// The match scan waits for ten frames so falling and destroying gems can progress
			// between scans.
			if (mSkipUpdateCount >= 10)
			{
				mSkipUpdateCount = 0;
				removeMatches();

				// The board counts as settled only when every gem is IDLE and this frame added
				// nothing; only then are level changes allowed and hints or a reshuffle
				// considered.
				if (mIsAllGemsInIDLEState && insertedGems == 0)
				{

					mCanChengeLevel = true;
					final Tuple tuple = checkForMovesRemaining();
					if (tuple != null)
					{
						updateSugestedMovement(dt, tuple);
					} else
					{
						setState(JewelGridState.CLEAN_GRID);
					}
				}
			}
		}
			break;
		case CLEAN_GRID:
		{
			mMixingFontActor.setText(Env.mAplicationContext.getString(R.string.TEXT_NO_MORE_MOVES));
			updateMixingText(dt);

			// cleanGrid() empties one row per call, so the board is cleared over several frames
			// and MIXING starts on the frame when nothing is left to remove.
			final int removedGems = cleanGrid();
			if (removedGems == 0)
			{
				mMixingFontActor.setText(Env.mAplicationContext.getString(R.string.TEXT_MIXING));
				this.setState(JewelGridState.MIXING); // fill grid and mix again
			}
		}
			break;
		}

		// Bonus texts, input, hint arrows and selector are handled after the state machine on
		// every non-IDLE frame, including MIXING and CLEAN_GRID.
		updateBonusMessages(dt);

		updateInput();

		if (mMoveArrowsActor.isVisible())
		{
			mMoveArrowsActor.update(dt, this);
			final DrawableObject drawable = mMoveArrowsActor.mDrawableObject;
			if (drawable != null)
			{
				drawable.update(mMoveArrowsActor);
				Env.mRenderSystem.scheduleForDraw(drawable, false);
			}
		}

		updateSelector(dt);

	}

	private void updateMixingText(float dt)
	{
		mMixingFontActor.update(dt, this);
		if (mMixingFontActor.isVisible())
		{
			final DrawableObject drawable = mMixingFontActor.mDrawableObject;
			if (drawable != null)
			{
				drawable.update(mMixingFontActor);
				Env.mRenderSystem.scheduleForDraw(drawable, false);
			}
		}

	}

	/**
	 * Moves a gem one cell down whenever the cell below it is free and decides whether it has
	 * landed. A gem that was falling and finds nothing below becomes HITTING; one that was IDLE
	 * stays IDLE. Cell ownership changes only once the gem's position has left its logical cell,
	 * as given by getCellOfGem(); until then it stays FALLING_DOWN in its old cell.
	 */
	private void updateGemes(float dt, CellActor cell, final GemActor gem)
	{
		gem.update(dt, this);

		if (cell != null && cell.isEnable() && (gem.isInState(GemActor.GemState.IDLE) || gem.isInState(GemActor.GemState.FALLING_DOWN)))
		{
			final CellActor nextCellAvailableToGo = getNextCellAvailableToGo(cell);
			if (nextCellAvailableToGo == null)
			{
				// No free cell below: setGem() ties the gem to this cell again as its resting
				// place.
				cell.setGem(gem);
				if (gem.getState() == GemActor.GemState.FALLING_DOWN)
				{
					gem.setState(GemActor.GemState.HITTING);
				}else{
					gem.setState(GemActor.GemState.IDLE);
				}

			} else
			{
				gem.setState(GemActor.GemState.FALLING_DOWN);

				// check moving cell and change gem cell to new cell
				final CellActor currentCellOfGem = getCellOfGem(gem);
				if (cell != currentCellOfGem)
				{
					// Ownership is handed straight to the lower cell through the fields; setGem()
					// is used only when that lower cell is also where the gem will stop.
					cell.mGem = null;
					nextCellAvailableToGo.mGem = gem;
					final CellActor cellAfterNext = getNextCellAvailableToGo(nextCellAvailableToGo);
					if (cellAfterNext == null)
					{
						nextCellAvailableToGo.setGem(gem);
					}
				}
			}

		}

		final DrawableObject drawableGem = gem.mDrawableObject;
		if (drawableGem != null && gem.isVisible())
		{
			drawableGem.update(gem);
			Env.mRenderSystem.scheduleForDraw(drawableGem, false);
		}
	}

	/**
	 * Dead texts are only marked inside the loop and removed by commitChanges() afterwards, so the
	 * indices used by getObjectAt() stay valid during the pass.
	 */
	private void updateBonusMessages(float dt)
	{
		final int size = mBonusMessages.size();
		for (int i = 0; i < size; i++)
		{
			final GameObject bonusMessageActor = mBonusMessages.getObjectAt(i);

			if (!bonusMessageActor.isAlive())
			{
				mBonusMessages.markObjectToDelete(bonusMessageActor);
				continue;
			}

			bonusMessageActor.update(dt, this);
			final DrawableObject drawable = bonusMessageActor.mDrawableObject;
			if (drawable != null && bonusMessageActor.isVisible())
			{
				drawable.update(bonusMessageActor);
				Env.mRenderSystem.scheduleForDraw(drawable, false);
			}
		}
		mBonusMessages.commitChanges();

	}

	/**
	 * Shows the hint arrows once 7000 ms have passed with the arrows hidden since the last reset.
	 * While the arrows are visible the timestamp keeps moving forward, so after they are hidden
	 * the 7000 ms count starts again.
	 */
	private void updateSugestedMovement(float dt, final Tuple tuple)
	{

		final long now = System.currentTimeMillis();
		if (!mMoveArrowsActor.isVisible())
		{
			if (now - mLastTimeMove >= 7000)
			{
				mLastTimeMove = now;
				if (tuple != null)
				{
					setArrowsCentered(tuple);
				}
			}
		} else
		{
			mLastTimeMove = now;
		}
	}

	private void updateSelector(float dt)
	{
		if (mSellector.isVisible())
		{
			mSellector.update(dt, this);
			final DrawableObject drawable = mSellector.mDrawableObject;
			if (drawable != null)
			{
				drawable.update(mSellector);
				Env.mRenderSystem.scheduleForDraw(drawable, false);
			}
		}
	}

	/**
	 * Runs the select-then-swap gesture on the viewport region. A first touch on an IDLE gem
	 * selects it. After that, either dragging onto an orthogonally adjacent cell or releasing ends
	 * the gesture. An adjacent swap that makes no match is swapped straight back. Releasing over a
	 * non-adjacent gem moves the selection to that gem instead.
	 */
	private void updateInput()
	{

		final InputXY input = Env.mInputSystem.getTouchScreen().findPointerInRegion(mViewport.getUpdatedCollitionRect());

		if (input != null && mCellSellected == null)
		{
			resetSuggestedMoveArrows();

			// Rows and columns are worked out before the bounds check, because a touch inside the
			// viewport can still map just outside the cell range.
			final int row = yToRow(input.getY());
			final int col = xToCol(input.getX());

			if (row < mRows && col < mCols && row >= 0 && col >= 0)
			{
				mCellSellected = mCellsMatrix[row][col];
				if (mCellSellected.mGem != null && mCellSellected.mGem.isInState(GemActor.GemState.IDLE))
				{
					mSellector.setPos(mCellSellected.mRealPosition);
					mSellector.setIsVisible(true);
				} else
				{
					mCellSellected = null;
				}

			}
		} else if (mCellSellected != null && !mCellSellected.isEmpty())
		{

			// mInput still holds last frame's pointer position here; a second tap is therefore
			// judged one frame after it lands, once the code at the end of this method has stored
			// it.
			final int row = yToRow(mInput.getY());
			final int col = xToCol(mInput.getX());

			final int rowDelta = Math.abs(row - mCellSellected.mRow);
			final int colDelta = Math.abs(col - mCellSellected.mCol);
			// rowDelta + colDelta == 1 means exactly one orthogonal step; diagonal neighbours give
			// 2 and the same cell gives 0.
			if (input == null || rowDelta + colDelta == 1)
			{

				resetSuggestedMoveArrows();

				CellActor newCell = null;
				if (col >= 0 && col < mCols && row >= 0 && row < mRows)
				{
					newCell = mCellsMatrix[row][col];
				}

				// Releasing outside the board or over an empty cell cancels the selection.
				if (newCell == null || newCell.mGem == null)
				{
					mCellSellected = null;
					mInput.reset();
					mSellector.setIsVisible(false);
				} else
				{
					if (rowDelta + colDelta == 1)
					{
						mCellSellected.mGem.setState(GemActor.GemState.IDLE);
						swapGems(newCell.mCol, newCell.mRow, mCellSellected.mCol, mCellSellected.mRow);

						// if there in no matches revert last movement
						if (!isThereMatchForCell(mCellSellected) && !isThereMatchForCell(newCell))
						{
							// swapGems() is its own inverse, so calling it again with the same
							// cells restores both gems.
							swapGems(newCell.mCol, newCell.mRow, mCellSellected.mCol, mCellSellected.mRow);
						}

						mCellSellected = null;
						mInput.reset();
						mSellector.setIsVisible(false);
					} else
					{
						if (mCellSellected != newCell)
						{
							mCellSellected.mGem.setState(GemActor.GemState.IDLE);
							mCellSellected = newCell;
							mSellector.setPos(mCellSellected.mRealPosition);

						}
					}
				}

			} else
			{
				if (mCellSellected != null && mCellSellected.isEmpty())
				{
					mCellSellected = null;
					mInput.reset();
					mSellector.setIsVisible(false);
				}
			}

		}

		// Any touch held while a gem is selected is stored for the next frame and keeps the hint
		// arrows hidden.
		if (mCellSellected != null && input != null && mCellSellected.mGem != null)
		{
			resetSuggestedMoveArrows();
			mInput.press(0, input.getX(), input.getY());
		}
	}

	/**
	 * Resetting the timestamp restarts the 7000 ms hint delay that updateSugestedMovement()
	 * checks.
	 */
	private void resetSuggestedMoveArrows()
	{
		mLastTimeMove = System.currentTimeMillis();
		mMoveArrowsActor.setIsVisible(false);
	}

	/**
	 * Places the hint arrows halfway between the two cells of the move, using animation 19 for a
	 * pair in the same row and 18 for a pair in the same column.
	 */
	private void setArrowsCentered(Tuple tuple)
	{
		final CellActor first = tuple.mFirst;
		final CellActor seccond = tuple.mSeccond;

		if (first.mRow == seccond.mRow)
		{
			mMoveArrowsActor.setAnim(19, GActor.ANIM_INFINITE_LOOP);
		} else if (first.mCol == seccond.mCol)
		{
			mMoveArrowsActor.setAnim(18, GActor.ANIM_INFINITE_LOOP);
		}

		mMoveArrowsActor.setPos((first.mRealPosition.x + seccond.mRealPosition.x) / 2, (first.mRealPosition.y + seccond.mRealPosition.y) / 2);
		mMoveArrowsActor.setIsVisible(true);
	}

	/**
	 * Returns true only when the cell held a gem in DESTROYED state; that gem goes back to its
	 * pool and the cell is emptied.
	 */
	private boolean removeGemIfIsDestroyed(CellActor cell)
	{
		boolean ret = false;
		final GemActor gem = cell.mGem;
		if (gem != null && gem.isInState(GemActor.GemState.DESTROYED))
		{
			releaseGem(gem);
			cell.mGem = null;
			ret = true;
		}
		return ret;
	}

	/**
	 * Picks the pool by object type; a type that is neither gem nor special item is only logged
	 * and goes back to no pool.
	 */
	private void releaseGem(GemActor gem)
	{
		if (gem.getType() == JewelGrid.OBJ_TYPE_GEM)
		{
			mGemsPool.release(gem);
		} else if (gem.getType() == JewelGrid.OBJ_TYPE_SPECIAL_ITEM)
		{
			mSpecialItemsPool.release(gem);
		} else
		{
			GLib.Warn(TAG, "removeGemIfIsDestroyed: Fail to release gem type: " + gem.getType());
		}
	}

	/**
	 * Builds the cells on the first call. A level value of CELL_STATE_DISABLED marks a cell that
	 * can never hold a gem, and every other cell adds to mAvailableCellsCount. On later calls the
	 * cells already exist, so their gems go back to the pool that matches their type and the cells
	 * are emptied.
	 */
	public void fillGrid()
	{
		final int[][] currentLevelData = GameEnv.mLevel.getCurrentLevelData();
		for (int col = 0; col < mCols; col++)
		{
			for (int row = 0; row < mRows; row++)
			{
				final CellActor cell = mCellsMatrix[row][col];
				// On a refill the cells already exist; mAvailableCellsCount is only increased when
				// a cell is first built, so repeated calls do not add to it again.
				if (cell != null)
				{
					final GemActor spawnedGem = cell.mGem;
					if (spawnedGem != null)
					{
						releaseGem(spawnedGem);
					}
					cell.mGem = null;
				} else
				{
					final CellActor newCell = new CellActor(this, col, row);
					newCell.setSprite(mGameWorld.getSpriteFromCache(R.raw.jewels));
					newCell.setFrame(60);
					mCellsMatrix[row][col] = newCell;
					
					// Without level data every cell is treated as able to hold a gem.
					if(currentLevelData != null && currentLevelData[row][col] == GridDataManager.CELL_STATE_DISABLED){
						newCell.setCanAllowGem(false); 
						newCell.setFrame(100);
					}else{
						mAvailableCellsCount++;
					}
				}
			}
		}

		// The actual filling happens in the following update() calls while the grid is in MIXING.
		this.setState(JewelGridState.MIXING);
	}

	/**
	 * Left edge of a cell; the first column starts one divider past the grid position. Example:
	 * grid x 75.5, pitch 41, col 2 gives 75.5 + 1 + 82 = 158.5.
	 */
	public float colToX(int col)
	{
		return mRealPosition.x + mDivSize + (mCellSize + mDivSize) * col;
	}

	public float rowToY(int row)
	{
		return mRealPosition.y + mDivSize + (mCellSize + mDivSize) * row;
	}

	/**
	 * Inverse of colToX(), with the cast dropping the fraction: x 158.5 on a grid at 75.5 with
	 * pitch 41 gives (158.5 - 75.5 - 1) / 41 = 2.
	 */
	public int xToCol(float x)
	{
		return (int) ((x - mRealPosition.x - mDivSize) / (mCellSize + mDivSize));
	}

	public int yToRow(float y)
	{
		return (int) ((y - mRealPosition.y - mDivSize) / (mCellSize + mDivSize));
	}

	/**
	 * Finds the cell under the gem's current top-left position, so during a fall it may differ
	 * from the cell that owns the gem; returns null when the position is off the grid.
	 */
	protected CellActor getCellOfGem(GemActor gem)
	{
		final int x = xToCol(gem.mRealPosition.x);
		final int y = yToRow(gem.mRealPosition.y);

		if (x >= 0 && x < mCols && y >= 0 && y < mRows)
		{
			return mCellsMatrix[y][x];
		}
		return null;
	}

	/**
	 * Rewrites vect in place as fractional cell coordinates (column, row) without rounding, so 2.5
	 * means halfway through the third column.
	 */
	public void setVectInCell(Vector2 vect)
	{
		final float cellOffset = (mCellSize + mDivSize);
		final float x = (vect.x - mRealPosition.x - mDivSize) / cellOffset;
		final float y = (vect.y - mRealPosition.y - mDivSize) / cellOffset;
		vect.set(x, y);
	}

	/**
	 * Looks straight down the same column for the first enabled cell below, passing over cells
	 * that are not enabled. It returns that cell only when it is empty, so a gem moves one enabled
	 * cell per call. It returns null when falling is turned off, the cell is in the bottom row, or
	 * nothing enabled lies below.
	 */
	private CellActor getNextCellAvailableToGo(CellActor cell)
	{
		CellActor nextAvailableCell = null;
		if(!mIsFallDownEnable)
		{
			return nextAvailableCell;
		}
		
		if (cell.mRow < mRows - 1)
		{
			final int lastRow = mRows;
			final int cellColumn = cell.mCol;
			for (int row = cell.mRow + 1; row < lastRow; row++)
			{
				final CellActor currCell = mCellsMatrix[row][cellColumn];
				if (currCell.isEnable())
				{
					if (currCell.isEmpty())
					{
						nextAvailableCell = currCell;
					}
					break;
				}
			}
		}
		return nextAvailableCell;
	}

	private boolean canInsertGemInto(CellActor nextCell)
	{
		return (nextCell.isEnable() && nextCell.isEmpty());
	}

	private int insertNewGems()
	{
		int count = 0;

		for (int col = 0; col < mCols; col++)
		{
			final CellActor startCell = mCellsMatrix[0][col];

			// optimization instead of call getNextCellAvailableToGo() ($TODO
			// think about it!)
			if (!startCell.isEmpty())
			{
				continue;
			}

			CellActor nextCell = startCell;
			// The top cell is empty but cannot take a gem, so the new gem goes to the first
			// enabled cell beneath it if that one is empty.
			if (!canInsertGemInto(startCell))
			{
				nextCell = getNextCellAvailableToGo(startCell);
			}

			if (nextCell == null)
			{
				continue;
			}
			GemActor spawnedGem = null;

			
			
			// A special item is tried when the roll is even and between 17 and 31, so one of the
			// seven values 18, 20, ... 30 out of rows * cols; on an 8 by 8 board that is 7 in 64.
			final int rand =  RANDOM.nextInt( mRows* mCols);
			
			// spawn special items
			
			if( rand % 2 == 0  && rand > 16 && rand < 32){
				
				spawnedGem = mSpecialItemsPool.acquire();
				if (spawnedGem != null)
				{
					initSpecialItem(spawnedGem, col, 0);
				}
			}
			// When the three special items are all in use the column gets an ordinary gem instead.
			if (spawnedGem == null)
			{
				// try to get avaliable gem from pool
				spawnedGem = mGemsPool.acquire();
				initGem(spawnedGem, col, 0);
			}

			// Each piece is initialised at row 0 of its column even when it is placed in a lower
			// cell; the count includes special items.
			nextCell.setGem(spawnedGem);
			count++;
		}
		return count;
	}

	/**
	 * Walks rows from the bottom and stops after the first row that contained any gem, so each
	 * call clears one row. It returns 0 only once the whole board is empty.
	 */
	private int cleanGrid()
	{
		int removedGems = 0;

		for (int row = mRows - 1; row >= 0; row--)
		{
			for (int col = 0; col < mCols; col++)
			{
				final CellActor cell = mCellsMatrix[row][col];
				final GemActor gem = cell.mGem;
				if (gem != null)
				{
					releaseGem(gem);
					cell.mGem = null;
					removedGems++;
				}
			}

			if (removedGems > 0){
				break;	
			}
		}
		return removedGems;
	}

	/**
	 * The visited map is cleared once for the whole pass and shared by every seed, so a connected
	 * group is collected at most once per pass unless the flood fill puts cells back.
	 */
	private void removeMatches()
	{

		mFloodFillAuxVisitedCells.clear();

		for (int row = mRows - 1; row >= 0; row--)
		{
			for (int col = 0; col < mCols; col++)
			{
				floodFillScanlineStack(col, row);
			}
		}
		// Commits the score and bonus texts added during the pass so they show from the next
		// update.
		mBonusMessages.commitChanges();
	}

	private void swapGems(int col1, int row1, int col2, int row2)
	{
		final CellActor cell1 = mCellsMatrix[row1][col1];
		final CellActor cell2 = mCellsMatrix[row2][col2];
		final GemActor gem1 = cell1.mGem;
		final GemActor gem2 = cell2.mGem;

		// Nothing is swapped when either cell is empty; checkForMovesRemaining() relies on this
		// when it tests empty neighbours.
		if (gem1 != null && gem2 != null)
		{
			cell1.setGem(gem2);
			cell2.setGem(gem1);
		}
	}

	protected boolean isThereMatchForCell(CellActor cell)
	{
		return isThereMatchForCell(cell.mCol, cell.mRow);
	}

	/**
	 * Checks the three horizontal and three vertical windows of three cells that include the cell,
	 * skipping any window that runs off the board or holds an empty cell. Example at col 1:
	 * horizontal windows start at -1 (skipped), 0 and 1. Every pair in a window must match, since
	 * gemMatch() is not required to be transitive.
	 */
	private boolean isThereMatchForCell(int col, int row)
	{
		for (int wCol = col - 2; wCol <= col; wCol++)
		{

			if (wCol < 0 || wCol + 2 >= mCols)
			{
				continue;
			}

			final GemActor first = mCellsMatrix[row][wCol].mGem;
			final GemActor seccond = mCellsMatrix[row][wCol + 1].mGem;
			final GemActor third = mCellsMatrix[row][wCol + 2].mGem;

			if (first == null || seccond == null || third == null)
			{
				continue;
			}

			if (gemMatch(first, seccond) && gemMatch(seccond, third) && gemMatch(first, third))
			{
				return true;
			}

		}

		for (int wRow = row - 2; wRow <= row; wRow++)
		{

			if (wRow < 0 || wRow + 2 >= mRows)
			{
				continue;
			}

			final GemActor first = mCellsMatrix[wRow][col].mGem;
			final GemActor seccond = mCellsMatrix[wRow + 1][col].mGem;
			final GemActor third = mCellsMatrix[wRow + 2][col].mGem;

			if (first == null || seccond == null || third == null)
			{
				continue;
			}

			if (gemMatch(first, seccond) && gemMatch(seccond, third) && gemMatch(first, third))
			{
				return true;
			}

		}

		return false;
	}

	/**
	 * For every cell, swaps it with each neighbour in turn, tests for a match at the cell's own
	 * position and always swaps back, so the board is left as it was. The other end of each pair
	 * gets tested when the loop reaches that cell. Returns the first pair found in row-major
	 * order, or null when no swap makes a match.
	 */
	private Tuple checkForMovesRemaining()
	{
		for (int row = 0; row < mRows; row++)
		{
			for (int col = 0; col < mCols; col++)
			{

				if (col > 0)
				{
					swapGems(col - 1, row, col, row);
					if (isThereMatchForCell(col, row))
					{
						swapGems(col - 1, row, col, row);
						mSuggestedMove.mFirst = mCellsMatrix[row][col - 1];
						mSuggestedMove.mSeccond = mCellsMatrix[row][col];
						return mSuggestedMove;
					} else
					{
						swapGems(col - 1, row, col, row);
					}
				}

				if (col < mCols - 1)
				{
					swapGems(col + 1, row, col, row);
					if (isThereMatchForCell(col, row))
					{
						swapGems(col + 1, row, col, row);
						mSuggestedMove.mFirst = mCellsMatrix[row][col];
						mSuggestedMove.mSeccond = mCellsMatrix[row][col + 1];
						return mSuggestedMove;
					} else
					{
						swapGems(col + 1, row, col, row);
					}
				}

				if (row > 0)
				{
					swapGems(col, row - 1, col, row);
					if (isThereMatchForCell(col, row))
					{
						swapGems(col, row - 1, col, row);
						mSuggestedMove.mFirst = mCellsMatrix[row - 1][col];
						mSuggestedMove.mSeccond = mCellsMatrix[row][col];
						return mSuggestedMove;
					} else
					{
						swapGems(col, row - 1, col, row);
					}
				}

				if (row < mRows - 1)
				{
					swapGems(col, row + 1, col, row);
					if (isThereMatchForCell(col, row))
					{
						swapGems(col, row + 1, col, row);
						mSuggestedMove.mFirst = mCellsMatrix[row][col];
						mSuggestedMove.mSeccond = mCellsMatrix[row + 1][col];
						return mSuggestedMove;
					} else
					{
						swapGems(col, row + 1, col, row);
					}
				}
			}
		}
		return null;
	}

	public int getRowCount()
	{
		return mCellsMatrix != null ? mCellsMatrix.length : 0;
	}

	public int getColCount()
	{
		return mCellsMatrix != null && mCellsMatrix.length != 0 ? mCellsMatrix[0].length : 0;
	}

	/**
	 * Marks the gem once for destruction and spawns its score text; calling again while it is
	 * DESTROYING does nothing, and the gem goes back to its pool only after it reports DESTROYED.
	 */
	public void destroyCell(int row, int col)
	{
		if (mCellsMatrix != null)
		{
			final GemActor gem = mCellsMatrix[row][col].mGem;
			if (gem != null && gem.getState() != GemActor.GemState.DESTROYING)
			{
				gem.setState(GemActor.GemState.DESTROYING);
				spawnGemScore(mCellsMatrix[row][col]);
			}
		}
	}

	public int getCellClass(int row, int col)
	{
		if (mCellsMatrix != null)
		{
			final GemActor gem = mCellsMatrix[row][col].mGem;
			if (gem != null)
			{
				return gem.mGemClass;
			}
		}
		return -1;

	}

	/**
	 * An empty cell reports DESTROYED, so callers cannot tell an empty cell from a gem that has
	 * just finished being destroyed.
	 */
	public GemActor.GemState getCellState(int row, int col)
	{
		if (mCellsMatrix != null)
		{
			final GemActor gem = mCellsMatrix[row][col].mGem;
			if (gem != null)
			{
				return gem.getState();
			}
		}
		return GemActor.GemState.DESTROYED;

	}

	public int getCellGemObjectType(int row, int col)
	{
		if (mCellsMatrix != null)
		{
			final GemActor gem = mCellsMatrix[row][col].mGem;
			if (gem != null)
			{
				return gem.getType();
			}
		}
		return -1;

	}

	private boolean wasCellVisited(CellActor cell)
	{
		return mFloodFillAuxVisitedCells.containsKey(cell);
	}

	
	
	/**
	 * Scanline flood fill that collects the connected cells matching the seed's gem. Each popped
	 * seed walks up its column to the top of its run, then down it, marking cells visited and
	 * pushing left or right neighbours that match. The group is then narrowed to IDLE or HITTING
	 * cells that sit in a straight run of three. Only if at least three remain are they destroyed.
	 */
	@SuppressLint("ParserError")
	private void floodFillScanlineStack(int x, int y)
	{

		final CellActor cell = mCellsMatrix[y][x];

		// Special items and gems whose allowTreeMatch() is false never start a group, but other
		// cells can still pull them in when gemMatch() accepts them.
		if (!cell.isEnable() || cell.isEmpty() || wasCellVisited(cell) || !cell.mGem.allowTreeMatch() || cell.mGem.getType() == JewelGrid.OBJ_TYPE_SPECIAL_ITEM)
		{
			return;
		}

		int x1;
		int y1;
		boolean spanLeft, spanRight;
		mFloodFillAuxArraytoRemove.clear();
		mFloodFillAuxStack.removeAllElements();

		final GemActor sourceGem = cell.mGem;

		mFloodFillAuxStack.push(cell);

		while (!mFloodFillAuxStack.empty())
		{
			final CellActor seed = mFloodFillAuxStack.pop();
			x1 = seed.mCol;
			y1 = seed.mRow;

			// Rows grow downward, so decreasing y1 climbs to the highest matching cell of this
			// run; the loop ends one step past it.
			while (y1 >= 0)
			{
				final CellActor cellActor = mCellsMatrix[y1][x1];

				if (wasCellVisited(cellActor) || !cellActor.isEnable() || cellActor.isEmpty())
				{
					break;
				}

				if (!gemMatch(cellActor.mGem, sourceGem))
				{
					break;
				}

				y1--;
			}

			// Steps back onto the first matching cell, or onto the seed if nothing above matched.
			y1++;
			spanLeft = spanRight = false;
			while (y1 < mRows)
			{
				final CellActor cellActor = mCellsMatrix[y1][x1];

				if (mFloodFillAuxVisitedCells.containsKey(cellActor) || !cellActor.isEnable() || cellActor.isEmpty())
				{
					break;
				}

				if (!gemMatch(cellActor.mGem, sourceGem))
				{
					break;
				}

				mFloodFillAuxVisitedCells.put(cellActor, cellActor);

				// processed objects for this pass
				mFloodFillAuxArraytoRemove.add(cellActor);

				// spanLeft makes sure only one cell of each unbroken matching run in the left
				// column is pushed; it is cleared when an enabled, occupied, unvisited cell that
				// does not match breaks the run. The right side works the same way.
				if (!spanLeft && x1 > 0)
				{
					final CellActor test = mCellsMatrix[y1][x1 - 1];
					if (!wasCellVisited(test) && test.isEnable() && !test.isEmpty() && gemMatch(test.mGem, sourceGem))
					{
						mFloodFillAuxStack.push(test);
						spanLeft = true;
					}
				} else if (spanLeft && x1 > 0)
				{
					final CellActor test = mCellsMatrix[y1][x1 - 1];
					if (!wasCellVisited(test) && test.isEnable() && !test.isEmpty())
					{
						if (!gemMatch(test.mGem, sourceGem))
						{
							spanLeft = false;
						}
					}
				}
				if (!spanRight && x1 < mCols - 1)
				{
					final CellActor test = mCellsMatrix[y1][x1 + 1];
					if (!wasCellVisited(test) && test.isEnable() && !test.isEmpty() && gemMatch(test.mGem, sourceGem))
					{
						mFloodFillAuxStack.push(test);
						spanRight = true;
					}
				} else if (spanRight)
				{
					final CellActor test = mCellsMatrix[y1][x1 + 1];
					if (!wasCellVisited(test) && test.isEnable() && !test.isEmpty())
					{
						if (!gemMatch(test.mGem, sourceGem))
						{
							spanRight = false;
						}
					}
				}

				y1++;
			}
		}

		// Example: a 2 by 2 square of one colour collects four cells, but none lies in a straight
		// run of three, so the filter below keeps none and nothing is destroyed.
		if (mFloodFillAuxArraytoRemove.size() >= MIN_MATCH)
		{

			// process all matches
			mFloodFillAuxMatches.clear();
			for (CellActor toRemove : mFloodFillAuxArraytoRemove)
			{
				final GemActor.GemState state = toRemove.mGem.getState();
				// Cells that are falling, destroying or in any other state are neither kept nor
				// put back, so they stay visited for the rest of this pass.
				if ((state == GemActor.GemState.IDLE || state == GemActor.GemState.HITTING) && isThereMatchForCell(toRemove))
				{
					mFloodFillAuxMatches.add(toRemove);
				} else if (state == GemActor.GemState.IDLE || state == GemActor.GemState.HITTING)
				{
					// An IDLE or HITTING cell with no straight run is dropped from the visited map
					// so a later seed in the same pass can collect it again.
					mFloodFillAuxVisitedCells.remove(toRemove);
				}
			}

			
			final int tamMatches = mFloodFillAuxMatches.size();
			if (tamMatches >= MIN_MATCH)
			{ // still matchs removed?
				for (CellActor toRemove : mFloodFillAuxMatches)
				{
					toRemove.mGem.setState(GemActor.GemState.DESTROYING);
					activateSpecialItemsForCell(toRemove);
					spawnGemScore(toRemove);
				}
				resetSuggestedMoveArrows();
				// Groups of four or more also show a centred bonus text sized by the group count.
				if (tamMatches >= 4)
				{
					

					final FontActor spawnedItemScore = (FontActor) mBonusMessagesPool.acquire();
					initBonusItem(spawnedItemScore, tamMatches);
					spawnedItemScore.setAlign(GSprite.CENTER);
					spawnedItemScore.setPos(mGameWorld.mWorldHalfWidth, mGameWorld.mWorldHalfHeight);
					mBonusMessages.addObject(spawnedItemScore);
				}
	
	
			}
			
		}
		
		
		// Special items gathered into the group are put back as unvisited so later seeds in the
		// pass can still reach them.
		for(CellActor toRemove : mFloodFillAuxArraytoRemove){
			if(toRemove.isEmpty()){
				continue;
			}
			final GemActor gem = toRemove.mGem;
			if(gem.getType() == OBJ_TYPE_SPECIAL_ITEM){
				mFloodFillAuxVisitedCells.remove(toRemove);
			}
		}
	}

	// ------------------------------------------------------
	// Special items methods
	// ------------------------------------------------------
	protected int activateSpecialItemsForCell(CellActor pCell)
	{

		// Sets every special item in the four orthogonal neighbours to DESTROYING and sums the gem
		// counts reported by getSpecialItemRemovedGems() for them.
		int row = pCell.mRow;
		int col = pCell.mCol;
		int ret = 0;

		if (row > 0)
		{
			GemActor gem = mCellsMatrix[row - 1][col].mGem;
			if (gem != null && gem.getType() == JewelGrid.OBJ_TYPE_SPECIAL_ITEM)
			{
				gem.setState(GemActor.GemState.DESTROYING);
				ret += getSpecialItemRemovedGems(gem);
			}
		}

		if (row < mRows - 1)
		{
			GemActor gem = mCellsMatrix[row + 1][col].mGem;
			if (gem != null && gem.getType() == JewelGrid.OBJ_TYPE_SPECIAL_ITEM)
			{
				gem.setState(GemActor.GemState.DESTROYING);
				ret += getSpecialItemRemovedGems(gem);
			}
		}

		if (col > 0)
		{
			GemActor gem = mCellsMatrix[row][col - 1].mGem;
			if (gem != null && gem.getType() == JewelGrid.OBJ_TYPE_SPECIAL_ITEM)
			{
				gem.setState(GemActor.GemState.DESTROYING);
				ret += getSpecialItemRemovedGems(gem);
			}
		}

		if (col < mCols - 1)
		{
			GemActor gem = mCellsMatrix[row][col + 1].mGem;
			if (gem != null && gem.getType() == JewelGrid.OBJ_TYPE_SPECIAL_ITEM)
			{
				gem.setState(GemActor.GemState.DESTROYING);
				ret += getSpecialItemRemovedGems(gem);
			}
		}
		return ret;
	}

	// ------------------------------------------------------
	// Helper methods
	// ------------------------------------------------------

	private boolean gemMatch(GemActor gem1, GemActor gem2)
	{
		// Null on either side never matches; otherwise either gem accepting the other is enough,
		// which makes the test symmetric even when matches() is not.
		return (gem1 != null
		&& gem2 != null)
		
		&& (gem1.matches(gem2)
		|| gem2.matches(gem1));
	}

	/**
	 * The grid's bounds are the cell viewport, not the area starting at the grid position, which
	 * also covers the outer divider.
	 */
	@Override
	public Rect2 getUpdatedCollitionRect()
	{
		return mViewport.getUpdatedCollitionRect();
	}

	// ------------------------------------------------------
	// Abstract methods
	// ------------------------------------------------------
	protected abstract GemActor createNewGem();

	/**
	 * Called with row 0 for every newly spawned gem and with (0, 0) for the sample gem measured in
	 * the constructor.
	 */
	protected abstract void initGem(GemActor gem, int col, int row);

	protected abstract GemActor createNewSpecialItem();

	protected abstract void initSpecialItem(GemActor specialItem, int col, int row);

	/**
	 * Whatever this returns is cast to FontActor by the mixing text, gem scores and group bonuses.
	 */
	protected abstract GameObject createNewBonusItem();

	protected abstract void initBonusItem(FontActor bonusItem, int matchSize);

	protected abstract void initGemScoreItem(FontActor gemScore, GemActor gem);

	/**
	 * The sum of these values for neighbouring special items is what activateSpecialItemsForCell()
	 * returns.
	 */
	protected abstract int getSpecialItemRemovedGems(GemActor specialItem);

	/**
	 * An adjacent pair of cells suggested as a move; mFirst is always the upper or left cell of
	 * the pair.
	 */
	protected static class Tuple
	{
		CellActor mFirst;
		CellActor mSeccond;
	}

	/**
	 * True as soon as any gem on the board is in DESTROYING state, scanning rows from the top.
	 */
	public boolean isThereDestroyingCells()
	{

		for (int row = 0; row < mRows; row++)
		{
			for (int col = 0; col < mCols; col++)
			{
				final CellActor cell = mCellsMatrix[row][col];
				if (!cell.isEmpty()
						&& cell.mGem.getState() == GemActor.GemState.DESTROYING)
				{
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Reads cell.mGem to initialise the text, so it must run while the gem still belongs to the
	 * cell; the text is centred on the cell using mCellSize.
	 */
	private void spawnGemScore(CellActor cell){
		final FontActor gemScore = (FontActor) mBonusMessagesPool.acquire();
		initGemScoreItem(gemScore, cell.mGem);
		gemScore.setAlign(GSprite.CENTER);
		gemScore.setPos(cell.mRealPosition.x + mCellSize / 2.0f, cell.mRealPosition.y + mCellSize / 2.0f);
		mBonusMessages.addObject(gemScore);
	}
}
