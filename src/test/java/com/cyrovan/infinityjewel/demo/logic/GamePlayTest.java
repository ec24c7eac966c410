/*
 * Plays level 1 of LevelActivity on Robolectric with its real game thread running, and reads the
 * grid and render state through reflection. setUp starts the activity, finds the JewelGrid inside
 * the thread's game world and waits for a settled board. After that, every wait goes through step,
 * which moves the shadow clock 50 ms and blocks until the render queue index changes. Tests write
 * gem classes straight into cells, touch cells by converting grid positions to view pixels, and
 * then check gem states, score, lives, and which activity is started next.
 */
package com.cyrovan.infinityjewel.demo.logic;

import static com.cyrovan.infinityjewel.demo.TestApp.next;
import static com.cyrovan.infinityjewel.demo.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.Level;
import com.cyrovan.infinityjewel.demo.R;
import com.cyrovan.infinityjewel.demo.TestApp;
import com.cyrovan.infinityjewel.demo.actors.GalaxyGemActor;
import com.cyrovan.infinityjewel.demo.actors.GalaxySpecialItemActor;
import com.cyrovan.infinityjewel.demo.intro.IntroActivity;
import com.cyrovan.infinityjewel.demo.screens.LevelActivity;
import com.cyrovan.infinityjewel.demo.screens.ScreenEnterName;
import com.cyrovan.infinityjewel.demo.screens.ScreenLoose;
import com.cyrovan.infinityjewel.demo.screens.ScreenWin;
import com.jallelix.games.common.Env;
import com.jallelix.games.opengl.GLSurfaceView;
import com.jallelix.games.opengl.GameThread;
import com.jallelix.games.opengl.RenderSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays LevelActivity through its real game thread and renderer; the test moves the host's clock. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	/**
	 * Class given to the three gems of the planted move. In row 4 the base pattern gives classes
	 * 2,3,4,5,0,1,2, so a run of class 1 at columns 1 to 3 is bounded by 2 and 0 and is exactly
	 * three long.
	 */
	private static final int X = 1;

	/**
	 * Handle to RenderSystem's private queue index. step compares its value before and after
	 * moving the clock to tell that the game thread has drawn a frame.
	 */
	private Field mQueueIndex;

	private LevelActivity mActivity;
	/**
	 * The game thread seen at setUp. step stops waiting once Env.mGameThread no longer refers to
	 * it.
	 */
	private GameThread mThread;
	private JewelGrid mGrid;

	/**
	 * Level 1 has its four corner cells disabled, so the board has 9 × 7 − 4 = 59 playable cells,
	 * which is the count settle waits for.
	 */
	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		TestApp.newGame();
		GameEnv.mLevel.setLevelNumber(1);
		mActivity = start(LevelActivity.class);
		mThread = Env.mGameThread;
		mQueueIndex = field(RenderSystem.class, "mQueueIndex");
		// The grid is built by the game thread after the activity starts, so it is polled frame by
		// frame until it is non-null.
		Object game = field(GameThread.class, "mGameWorld").get(mThread);
		Field grid = field(game.getClass(), "mGrid");
		waitFor(() -> get(grid, game) != null);
		mGrid = (JewelGrid) get(grid, game);
		settle();
	}

	@After
	public void tearDown() {
		mActivity.exitGame();
		((GLSurfaceView) mActivity.findViewById(R.id.glsurfaceview)).onPause();
	}

	/**
	 * getDeclaredField finds only fields declared on that exact class, not inherited ones, and
	 * throws NoSuchFieldException otherwise. setAccessible lets private fields be read.
	 */
	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * Turns the checked IllegalAccessException into an AssertionError so this can be called inside
	 * BooleanSupplier lambdas, which cannot throw checked exceptions.
	 */
	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Moves the host's clock on by one frame and waits until the game thread has drawn it. */
	private void step() throws Exception {
		// The index is read before the clock moves. The loop sleeps at least once, then ends on a
		// new index, a paused or replaced game thread (no frame will come), or after one second of
		// real time.
		Object drawn = mQueueIndex.get(Env.mRenderSystem);
		// Each step is 50 ms of game time, so waitFor's limit of 2000 steps allows 100 s.
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		long end = System.nanoTime() + 1_000_000_000L;
		do
			Thread.sleep(1);
		while (Env.mGameThread == mThread && !mThread.isPaused() && drawn.equals(mQueueIndex.get(Env.mRenderSystem))
				&& System.nanoTime() < end);
	}

	/**
	 * The condition is checked before each step, so one that already holds costs no frame. After
	 * 2000 unsatisfied steps the test fails with "timed out".
	 */
	private void waitFor(BooleanSupplier condition) throws Exception {
		for (int frames = 0; !condition.getAsBoolean(); frames++) {
			assertTrue("timed out", frames < 2000);
			step();
		}
	}

	private void settle() throws Exception {
		// Settled means three things: the grid allows a level change, no cell is destroying, and
		// all 59 playable cells hold a gem.
		waitFor(() -> mGrid.canChengeLevel() && !mGrid.isThereDestroyingCells() && gems() == 59);
	}

	private int gems() {
		int count = 0;
		// Walks the whole 9 × 7 matrix, including disabled cells, which the first test shows are
		// empty.
		for (CellActor[] row : mGrid.mCellsMatrix)
			for (CellActor cell : row)
				count += cell.isEmpty() ? 0 : 1;
		return count;
	}

	/**
	 * Puts a plain gem of class (col + 2 * row) % 6 in every enabled cell: no line and no move. With
	 * a move, (4,1), (4,2) and (3,3) get class X, so that swapping (3,3) with (4,3) lines up row 4.
	 */
	private void arrange(boolean withMove) {
		// With class (col + 2 * row) % 6, horizontal neighbours differ by 1 and vertical
		// neighbours by 2 (mod 6). No two adjacent cells share a class, so no line of three
		// exists. Disabled cells get no gem.
		for (int row = 0; row < 9; row++)
			for (int col = 0; col < 7; col++)
				if (mGrid.mCellsMatrix[row][col].isEnable())
					put(mGrid.createNewGem(), row, col, (col + 2 * row) % 6);
		// Before the swap, (3,3) has class 3 and (4,3) has class 5. After the drag, row 4 columns
		// 1 to 3 are all X. Column 3 holds only X at rows 2 and 3 before the swap, which is two,
		// not three.
		if (withMove) {
			put(mGrid.mCellsMatrix[4][1].mGem, 4, 1, X);
			put(mGrid.mCellsMatrix[4][2].mGem, 4, 2, X);
			put(mGrid.mCellsMatrix[3][3].mGem, 3, 3, X);
		}
	}

	private GemActor put(GemActor gem, int row, int col, int gemClass) {
		// The gem is reset and forced to IDLE before entering the cell, so any state from a
		// previous cell is dropped. It is returned so calls can be written inline in array
		// literals.
		gem.reset();
		gem.setGemClass(gemClass);
		gem.setState(GemActor.GemState.IDLE);
		mGrid.mCellsMatrix[row][col].setGem(gem);
		return gem;
	}

	private void touch(int action, int row, int col) throws Exception {
		// Starts 16 units past the cell's colToX/rowToY position and divides by Env's scaled
		// ratios to get view coordinates.
		float x = (mGrid.colToX(col) + 16) / Env.scaledXRatio;
		float y = (mGrid.rowToY(row) + 16) / Env.scaledYRatio;
		mActivity.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
		// Three frames after each event give the game thread time to consume it before the next
		// one is sent.
		for (int i = 0; i < 3; i++)
			step();
	}

	private void drag(int fromRow, int fromCol, int toRow, int toCol) throws Exception {
		// Down on the source cell, then move and up on the target cell: one swap gesture.
		touch(MotionEvent.ACTION_DOWN, fromRow, fromCol);
		touch(MotionEvent.ACTION_MOVE, toRow, toCol);
		touch(MotionEvent.ACTION_UP, toRow, toCol);
	}

	@Test
	public void gridFillsFromTheLevelDataWithDisabledCellsEmpty() throws Exception {
		for (int row = 0; row < 9; row++)
			for (int col = 0; col < 7; col++) {
				// Only the four corners of level 1 are disabled, and disabled cells hold no gem.
				boolean corner = (row == 0 || row == 8) && (col == 0 || col == 6);
				assertEquals(!corner, mGrid.mCellsMatrix[row][col].isEnable());
				assertEquals(corner, mGrid.mCellsMatrix[row][col].isEmpty());
			}

		// Right after fillGrid the count is 0. Gems only arrive in later frames, which settle
		// waits for.
		mGrid.fillGrid();
		assertEquals(0, gems());
		settle();
	}

	@Test
	public void draggingAGemIntoALineDestroysItScoresAndRefills() throws Exception {
		arrange(true);
		GemActor moved = mGrid.mCellsMatrix[3][3].mGem;
		int score = GameEnv.mLevel.getScore();

		drag(3, 3, 4, 3);
		// The swap stands because it forms a line, so the dragged gem is now in (4,3).
		assertSame(moved, mGrid.mCellsMatrix[4][3].mGem);
		waitFor(() -> moved.isInState(GemActor.GemState.DESTROYING));
		assertTrue(mGrid.mCellsMatrix[4][1].mGem.isInState(GemActor.GemState.DESTROYING));
		assertTrue(mGrid.mCellsMatrix[4][2].mGem.isInState(GemActor.GemState.DESTROYING));
		// (4,4) holds class 0, which is outside the run of X.
		assertFalse(mGrid.mCellsMatrix[4][4].mGem.isInState(GemActor.GemState.DESTROYING));
		settle();
		// At least 30 for the three destroyed gems. Cascades during refilling can add more, hence
		// >= instead of equality.
		assertTrue(GameEnv.mLevel.getScore() >= score + 30);
	}

	@Test
	public void aSwapThatMakesNoLineIsUndone() throws Exception {
		arrange(true);
		GemActor first = mGrid.mCellsMatrix[1][3].mGem;
		GemActor second = mGrid.mCellsMatrix[1][4].mGem;
		int score = GameEnv.mLevel.getScore();

		// (1,3) has class 5 and (1,4) has class 0. Swapping them lines up nothing, so both gems
		// end in their old cells and the score is unchanged.
		drag(1, 3, 1, 4);
		assertSame(first, mGrid.mCellsMatrix[1][3].mGem);
		assertSame(second, mGrid.mCellsMatrix[1][4].mGem);
		assertEquals(score, GameEnv.mLevel.getScore());
	}

	@Test
	public void timeRunningOutOnTheLastLifeEndsInGameOverAndTheLossScreen() throws Exception {
		// One life and no time left: the loss path.
		GameEnv.mLevel.setLifes(1);
		GameEnv.mLevel.setRemainingTime(0);
		waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
		assertTrue(mActivity.isFinishing());
		assertEquals(Level.LevelState.LEVEL_LOOSE, GameEnv.mLevel.getLevelState());
		assertEquals(IntroActivity.class, next(mActivity));

		// The game-over intro leads to ScreenLoose, and by then the last life has been taken.
		assertEquals(ScreenLoose.class, TestApp.intro(mActivity.getString(R.string.TEXT_GAME_OVER), R.drawable.anim_lvl1_end));
		assertEquals(0, GameEnv.mLevel.getLifes());

		ScreenLoose loose = start(ScreenLoose.class);
		// ScreenLoose moves on by itself once the main looper has run for 3 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ScreenEnterName.class, next(loose));
	}

	@Test
	public void reachingTheScoreTargetWinsTheSubLevel() throws Exception {
		GameEnv.mLevel.addScore(GameEnv.mLevel.getScoreToReach());
		waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
		assertTrue(mActivity.isFinishing());
		assertEquals(Level.LevelState.LEVEL_WIN, GameEnv.mLevel.getLevelState());
		assertEquals(IntroActivity.class, next(mActivity));
	}

	@Test
	public void winningTheLastMissionShowsTheWinScreen() throws Exception {
		// Level 5 is the last mission, so pressing next on its intro goes to ScreenWin instead of
		// starting a level.
		GameEnv.mLevel.setLevelNumber(5);
		GameEnv.mLevel.setLevelState(Level.LevelState.LEVEL_INTRO);
		IntroActivity intro = start(IntroActivity.class);
		intro.findViewById(R.id.btn_next).performClick();
		assertEquals(ScreenWin.class, next(intro));

		ScreenWin win = start(ScreenWin.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ScreenEnterName.class, next(win));
	}

	@Test
	public void backShowsTheGameMenuToResumeOrExit() throws Exception {
		View menu = mActivity.findViewById(R.id.igm_layout);
		// Back shows the in-game menu and pauses the game thread. Continue reverses both. Exit
		// finishes the activity and clears Env.mGameThread.
		mActivity.onBackPressed();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(mThread.isPaused());

		mActivity.findViewById(R.id.igm_continue).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		assertFalse(mThread.isPaused());

		mActivity.onBackPressed();
		mActivity.findViewById(R.id.igm_exit).performClick();
		assertTrue(mActivity.isFinishing());
		assertNull(Env.mGameThread);
	}

	@Test
	public void matchingRules() throws Exception {
		GemActor blue = mGrid.createNewGem(), blueSuper = mGrid.createNewGem(), red = mGrid.createNewGem();
		GemActor joker = mGrid.createNewSpecialItem(), bomb = mGrid.createNewSpecialItem();
		blue.setGemClass(GalaxyGemActor.GEM_BLUE);
		blueSuper.setGemClass(GalaxyGemActor.GEM_BLUE_SUPER);
		red.setGemClass(GalaxyGemActor.GEM_RED);
		joker.setGemClass(GalaxySpecialItemActor.ITEM_JOKER);
		bomb.setGemClass(GalaxySpecialItemActor.ITEM_BOMB);
		// Matching is not symmetric: a joker matches red, but red does not match a joker. A bomb
		// matches nothing in either direction. Blue and its super form match each other.
		assertTrue(blue.matches(blueSuper) && blueSuper.matches(blue) && joker.matches(red));
		assertFalse(blue.matches(red) || red.matches(joker) || bomb.matches(blue) || blue.matches(bomb));

		arrange(true);
		// Row 1 gets classes 3, 9, 3. Row 6 gets the existing (6,0) gem (class 0), a joker, and
		// class 0. Both are expected to form lines.
		GemActor[] line = { put(mGrid.createNewGem(), 1, 1, 3), put(mGrid.createNewGem(), 1, 2, 9),
				put(mGrid.createNewGem(), 1, 3, 3), mGrid.mCellsMatrix[6][0].mGem,
				put(mGrid.createNewSpecialItem(), 6, 1, GalaxySpecialItemActor.ITEM_JOKER), put(mGrid.createNewGem(), 6, 2, 0) };
		// A bomb between two class 1 gems does not join them into a line.
		GemActor[] noLine = { put(mGrid.createNewGem(), 2, 3, 1), put(mGrid.createNewSpecialItem(), 2, 4, GalaxySpecialItemActor.ITEM_BOMB),
				put(mGrid.createNewGem(), 2, 5, 1) };
		// Waits for the first gem only, then requires every gem of both lines to be destroying in
		// that same frame.
		waitFor(() -> line[0].isInState(GemActor.GemState.DESTROYING));
		for (GemActor gem : line)
			assertTrue(gem.isInState(GemActor.GemState.DESTROYING));
		for (GemActor gem : noLine)
			assertTrue(gem.isInState(GemActor.GemState.IDLE));
	}

	/**
	 * The item is put in place and set straight to DESTROYING, which is what triggers its effect.
	 * Laser items also get the lazer_explotion sprite first.
	 */
	private GemActor item(int itemClass, int row, int col) {
		GemActor item = mGrid.createNewSpecialItem();
		if (itemClass == GalaxySpecialItemActor.ITEM_LASER)
			item.setSprite(mGrid.mGameWorld.getSpriteFromCache(R.raw.lazer_explotion));
		put(item, row, col, itemClass);
		item.setState(GemActor.GemState.DESTROYING);
		return item;
	}

	private boolean destroying(int row, int col) {
		return mGrid.getCellState(row, col) == GemActor.GemState.DESTROYING;
	}

	@Test
	public void specialItemsActWhenDestroyed() throws Exception {
		GameEnv.mLevel.setRemainingTime(100);
		step();
		arrange(false);
		item(GalaxySpecialItemActor.ITEM_TIME, 4, 3);
		step();
		// 100 + 30 = 130. The delta of 1 allows for the time that passes during the step.
		assertEquals(130, GameEnv.mLevel.getRemainingTime(), 1);
		GameEnv.mLevel.setLifes(1);
		item(GalaxySpecialItemActor.ITEM_LIFE, 4, 3);
		assertEquals(2, GameEnv.mLevel.getLifes());
		GameEnv.mLevel.setLifes(9);
		item(GalaxySpecialItemActor.ITEM_LIFE, 4, 3);
		// At 9 lives a life item adds nothing.
		assertEquals(9, GameEnv.mLevel.getLifes());

		arrange(false);
		int score = GameEnv.mLevel.getScore();
		item(GalaxySpecialItemActor.ITEM_BOMB, 5, 3);
		// A bomb at (5,3) destroys the 3 × 3 square of rows 4 to 6 and columns 2 to 4. The ring
		// around it, rows 3 to 7 and columns 1 to 5, must stay untouched.
		for (int row = 3; row <= 7; row++)
			for (int col = 1; col <= 5; col++)
				assertEquals(row > 3 && row < 7 && col > 1 && col < 5, destroying(row, col));
		// Exactly 80 points. No cascade can run because no frame is stepped.
		assertEquals(score + 80, GameEnv.mLevel.getScore());

		item(GalaxySpecialItemActor.ITEM_LASER, 7, 3);
		for (int col = 0; col < 7; col++)
			assertTrue(destroying(7, col));

		// (1,0) is destroyed beforehand, so together with the magic bomb at (1,1), columns 0 and 1
		// of row 1 count as destroying. Only rows 0 to 2 are checked, where every class 2 cell
		// must be destroying.
		mGrid.destroyCell(1, 0);
		item(GalaxySpecialItemActor.ITEM_MAGIC_BOMB, 1, 1);
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 7; col++)
				assertEquals(mGrid.getCellClass(row, col) == 2 || row == 1 && col < 2, destroying(row, col));
	}

	@Test
	public void aBoardWithNoMoveLeftIsClearedAndMixedAgain() throws Exception {
		arrange(false);
		// A board with no move is first cleaned and then mixed, and the grid is empty once mixing
		// starts.
		waitFor(() -> mGrid.mState == JewelGrid.JewelGridState.CLEAN_GRID);
		waitFor(() -> mGrid.mState == JewelGrid.JewelGridState.MIXING);
		assertEquals(0, gems());
		settle();
	}

	@Test
	public void hintArrowsShowAMoveAfterSevenIdleSeconds() throws Exception {
		arrange(true);
		long start = SystemClock.uptimeMillis();
		waitFor(() -> mGrid.mMoveArrowsActor.isVisible());
		// 7000 ms of shadow clock is at least 140 steps of 50 ms.
		assertTrue(SystemClock.uptimeMillis() - start >= 7000);
		assertEquals(18, mGrid.mMoveArrowsActor.getAnim());
		// The arrows sit at column 2, halfway between rows 3 and 4, next to the planted move.
		assertEquals(mGrid.colToX(2), mGrid.mMoveArrowsActor.mRealPosition.x, 0.01);
		assertEquals((mGrid.rowToY(3) + mGrid.rowToY(4)) / 2, mGrid.mMoveArrowsActor.mRealPosition.y, 0.01);

		// Any touch down hides the hint, even one away from the move.
		touch(MotionEvent.ACTION_DOWN, 0, 3);
		assertFalse(mGrid.mMoveArrowsActor.isVisible());
	}
}
