package com.cyrovan.infinityjewel.demo;

import com.cyrovan.infinityjewel.demo.intro.LevelHistoryController;
import com.cyrovan.infinityjewel.demo.screens.LoadLevelActivity;
import com.cyrovan.infinityjewel.demo.screens.ScreenLoose;
import com.cyrovan.infinityjewel.demo.screens.ScreenWin;
import com.jallelix.games.app.IntentFactory;
import com.jallelix.games.common.Env;
import com.jallelix.games.editors.GridDataManager;
import com.jallelix.games.opengl.GLActivity;

// i livelli sono numerati 1,2,3,4 ...
// i sottolivelli sono numerati 0,1,2,3...

public class Level 
{
	// livello di gioco in esecuzione in questo momento
	public enum LevelState { LEVEL_INTRO, MISSION_INTRO, LEVEL_WIN, LEVEL_LOOSE, LEVEL_GAME_PLAY }

	// punteggio minimo da raggiungere entro LEVEL_INITIAL_TIME per passare al livello successivo
	private final static int[][] mLevelScoreToReach = {
		{ 3000,3000,3000,4000,4000 },
		{ 4500,4500,4500,5000,5000 },			
		{ 5000,5000,5500,5500,6000 },
		{ 3000,3000,3000,2500,2500 },
	};
	
	// risorse della griglia per livello e sottolivello
	private final static int[][] mLevelsData = {
		{ R.raw.grid_data_l1_1, R.raw.grid_data_l1_2, R.raw.grid_data_l1_3, R.raw.grid_data_l1_4, R.raw.grid_data_l1_5 },
		{ R.raw.grid_data_l2_1, R.raw.grid_data_l2_2, R.raw.grid_data_l2_3, R.raw.grid_data_l2_4, R.raw.grid_data_l2_5 },
		{ R.raw.grid_data_l3_1, R.raw.grid_data_l3_2, R.raw.grid_data_l3_3, R.raw.grid_data_l3_4, R.raw.grid_data_l3_5 },
		{ R.raw.grid_data_l4_1, R.raw.grid_data_l4_2, R.raw.grid_data_l4_3, R.raw.grid_data_l4_4, R.raw.grid_data_l4_5 },
	};
	
	public static final int MAX_SUBLEVEL_NUMBER = 5;
	
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int MAX_LEVELS = 7;
	
	public static final int SUB_LEVEL_1 = 0;
	public static final int SUB_LEVEL_2 = 1;
	public static final int SUB_LEVEL_3 = 2;
	public static final int SUB_LEVEL_4 = 3;
	public static final int SUB_LEVEL_5 = 4;
	
	public static final int GAME_INTRO 	= 0;
	public static final int GAME_OUTRO = 5;
	public static final int GAME_END = 6;
	public static final int GAME_WIN = 100;
	public static final int GAME_LOOSE = 140;
	
	public static final int ITEM_SCORE = 10; 
	public static final int INITIAL_LIFES = 1;
	// durata del livello in secondi
	public static final int LEVEL_INITIAL_TIME = 240;
	
	private boolean 		mPaused = false;

	private int 			mTimeCounter = 0;
	private int 			mLevelTime = -1;
	
	private int 			mLifesNumber = INITIAL_LIFES;

	/**
	 * Score and target are static, so they are shared by every Level instance and persist when a
	 * new instance is made.
	 */
	private static int 		mScore = 0;
	private static int 		mScoreToReach = -1;

	private int     		mLevelNumber = LEVEL_1;
	private int     		mSublevelNumber = SUB_LEVEL_1;
	private LevelState		mLevelState = LevelState.LEVEL_INTRO;

	/**
	 * set the current level number
	 * @param level_number level to set
	 */
	public void setLevelNumber(int level_number) {
		mLevelNumber = level_number;
	}

	/**
	 * gets the current level number
	 * @return level number
	 */
	public int getLevelNumber() {
		return mLevelNumber;
	}

	/**
	 * set the current sub level number
	 * @param subleLevel_number sub level to set
	 */
	public void setSubLevelNumber(int subleLevel_number) {
		mSublevelNumber = subleLevel_number;
	}

	/**
	 * gets the current sub level number
	 * @return level number
	 */
	public int getSubleLevelNumber() {
		return mSublevelNumber;
	}
	
	/**
	 * sets the current level state
	 * @param level the current level state
	 */
	public void setLevelState(LevelState level) {
		mLevelState = level;
	}

	/**
	 * gets the current level state
	 * @return the current level state
	 */
	public LevelState getLevelState() {
		return mLevelState;
	}

	/**
 	 * chiude l'activity di gioco e avvia la schermata di caricamento del livello
	 */
	public void loadLevel() 
	{
		GLActivity 	m = Env.mContext;

		m.exitGame();
		m.finish();
		
		IntentFactory.startIntent(m, LoadLevelActivity.class);
	}	

	public void goToNextLevel() 
	{
		GLActivity 	m = Env.mContext;

		m.exitGame();
		m.finish();
		
		LevelHistoryController.getInstance().changeScreen(m);
	}	
	
	public void exitLevel() 
	{
		GLActivity 	m = Env.mContext;
		
		mLevelNumber = LEVEL_1;
		mSublevelNumber = SUB_LEVEL_1;
		
		m.exitGame();
		m.finish();
	}
	
	
	/**
	 * metodo da chiamare quando si completa un livello (sub-level) con vittoria
	 */
	public void winLevel() 
	{
		DataController.getInstance().getCurrentProfile().setHighscore(getScore());
		
		GLActivity 	m = Env.mContext;

		m.exitGame();
		m.finish();
		
		IntentFactory.startIntent(m, ScreenWin.class);
	}	
	
	/**
	 * metodo da chiamare quando si perde un livello (sub-level)
	 */
	public void looseLevel() 
	{
		DataController.getInstance().getCurrentProfile().setHighscore(getScore());
		
		GLActivity 	m = Env.mContext;

		m.exitGame();
		m.finish();
	
		IntentFactory.startIntent(m, ScreenLoose.class);
	}
	
	
	public void pauseGame()
	{
		mPaused = true;
	}

	public void resumeGame()
	{
		// On resume the deadline is pushed forward by setting it to the remaining seconds plus
		// now, so the time spent paused is not counted; a clock that never started stays
		// unstarted.
		if(mLevelTime >= 0)
			mLevelTime = mTimeCounter + (int)(System.currentTimeMillis() / 1000);
	
		mPaused = false;
	}

	/**
	 *  responsabile di gestire il tempo rimanente e lo stato del gioco (luse, win ecc.)
	 */
	public void update() 
	{
		// The LEVEL_WIN test is always false once the state equals LEVEL_GAME_PLAY, so only the
		// state and the pause flag gate the timer.
		if(mLevelState == LevelState.LEVEL_GAME_PLAY && mLevelState != LevelState.LEVEL_WIN && !mPaused)
		{
			// A negative mLevelTime means the clock is not started; the first playing frame sets
			// the deadline to now plus 240 seconds, in epoch seconds.
			if(mLevelTime < 0)
			{
				mLevelTime = LEVEL_INITIAL_TIME + (int)(System.currentTimeMillis() / 1000);
			}

			// Remaining seconds: a deadline of 1000240 read at second 1000100 gives 140.
			mTimeCounter =  mLevelTime - (int)(System.currentTimeMillis() / 1000);

			// The target is set once per sublevel on top of the score carried in, so starting a
			// 3000-point sublevel with 2500 points needs 5500 in total.
			if(mScoreToReach < 0) {
				// Levels count from 1 and sublevels from 0, hence the -1 on the level index only;
				// a level above 4 or a sublevel above 4 throws ArrayIndexOutOfBoundsException.
				mScoreToReach = mScore + mLevelScoreToReach[mLevelNumber-1][mSublevelNumber];
			}
			
			// check lo stato
			if(mScore >= mScoreToReach && mLevelScoreToReach[mLevelNumber-1][mSublevelNumber] > 0) {
				mLevelState = LevelState.LEVEL_WIN;
			}
			else if(mTimeCounter <= 0) {
				mLevelState = LevelState.LEVEL_LOOSE;
			} 
		}
	}

	public int getRemainingTime()
	{
		return mTimeCounter;
	}
	
	public int getScore() {
		return mScore;
	}
	
	public void addScore(int delta_score) {
		mScore += delta_score;
		
		// The score never goes below zero, whatever the sign of the delta.
		if(mScore < 0)
			mScore = 0;
	}

	public void resetLevel(boolean reset_score)
	{
		// Resetting to -1 makes update() restart the clock and recompute the target on the next
		// playing frame.
		mLevelTime = -1;
		mScoreToReach = -1;
		
		mTimeCounter = 0;

		if(reset_score) {
			mScore = 0;
			mLifesNumber = INITIAL_LIFES;
		}
	}

	public int getLifes()
	{
		return mLifesNumber;
	}
	
	public void setLifes(int lifes)
	{
		mLifesNumber = lifes;
	}
	
	public void setRemainingTime(int remainig_time)
	{
		// Remaining time is capped at LEVEL_INITIAL_TIME; values at or below zero are kept and
		// make the next update declare a loss.
		int max_time = (remainig_time > LEVEL_INITIAL_TIME) ? LEVEL_INITIAL_TIME : remainig_time;
		mLevelTime = (int)(System.currentTimeMillis() / 1000) + max_time;
	}
	
	
	/**
	 * calcola il prossimo livello in base al livello attuale e al suo stato (win/lose)
	 */
	public void updateNextLevel()
	{
		int next_sub_level = mSublevelNumber;
		int next_level = mLevelNumber;

		switch(mLevelState) {
		case LEVEL_WIN:
			next_sub_level++;
			
			// After the fifth sublevel the level advances and the sublevel goes back to 0, for
			// example level 1 sublevel 4 becomes level 2 sublevel 0.
			if(next_sub_level >= MAX_SUBLEVEL_NUMBER) {
				next_sub_level = SUB_LEVEL_1;
				next_level++;
			}
			
			mSublevelNumber = next_sub_level;
			mLevelNumber = next_level;
			
			// The score is kept across sublevels, so each new target is added to it.
			resetLevel(false);
			break;
		case LEVEL_LOOSE:
			// A loss keeps the same level and sublevel and only uses a life; the count can go
			// below zero here.
			mLifesNumber--;
			resetLevel(false);
			break;
		default:
			break;
		}
	}

	
	/**
	 * gets the current score to reach to complete the current level
	 * @return the score to reach
	 */
	public int getScoreToReach() {
		// This is the per-sublevel increment, not the cumulative mScoreToReach used by update().
		return mLevelScoreToReach[mLevelNumber-1][mSublevelNumber];
	}
	
	public int[][] getCurrentLevelData() {
		return GridDataManager.readGridFromResource(mLevelsData[mLevelNumber-1][mSublevelNumber]);
	}

}
