/*
 * Plain JUnit tests of Level's rules: a win when the score reaches the target, a loss when the
 * time runs out, and what updateNextLevel does after a win or a loss.
 */
package com.cyrovan.infinityjewel.demo;

import static org.junit.Assert.assertEquals;

import com.cyrovan.infinityjewel.demo.Level.LevelState;

import org.junit.Test;

public class LevelRulesTest {

	/**
	 * Returns a reset level set to the given level and sub level and put in play, so update
	 * applies the rules.
	 */
	private static Level playing(int level, int subLevel) {
		Level l = new Level();
		l.resetLevel(true);
		l.setLevelNumber(level);
		l.setSubLevelNumber(subLevel);
		l.setLevelState(LevelState.LEVEL_GAME_PLAY);
		return l;
	}

	@Test
	public void theTargetComesOnTopOfTheCarriedScoreAndTheClockEndsTheLevel() {
		Level level = playing(2, 3);
		// The win comes at 7500 in total, 5000 above the 2500 held at the first update; 7499 is
		// not enough.
		level.addScore(2500);
		level.update();
		level.addScore(4999);
		level.update();
		assertEquals(LevelState.LEVEL_GAME_PLAY, level.getLevelState());
		level.addScore(1);
		level.update();
		assertEquals(LevelState.LEVEL_WIN, level.getLevelState());

		level = playing(1, 0);
		level.update();
		level.setRemainingTime(0);
		level.update();
		assertEquals(LevelState.LEVEL_LOOSE, level.getLevelState());
	}

	@Test
	public void aWinMovesOnAndALossCostsALife() {
		// A win on sub level 4 of level 1 moves to level 2, sub level 0, and keeps the score. A
		// loss then takes one life and leaves the level and sub level as they were.
		Level level = playing(1, 4);
		level.addScore(700);
		level.setLevelState(LevelState.LEVEL_WIN);
		level.updateNextLevel();
		assertEquals(2, level.getLevelNumber());
		assertEquals(0, level.getSubleLevelNumber());
		assertEquals(700, level.getScore());

		level.setLifes(2);
		level.setLevelState(LevelState.LEVEL_LOOSE);
		level.updateNextLevel();
		assertEquals(1, level.getLifes());
		assertEquals(2, level.getLevelNumber());
		assertEquals(0, level.getSubleLevelNumber());
	}
}
