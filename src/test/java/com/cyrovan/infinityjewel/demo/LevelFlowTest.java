/*
 * Robolectric tests that walk the story flow through real screens. Each intro call starts
 * IntroActivity, checks its text and image, presses next and returns the screen that was started.
 * One test covers a new game reaching the level through the loading screen's delay. The other
 * covers won sub levels saving progress until play stops at the buy screen.
 */
package com.cyrovan.infinityjewel.demo;

import static com.cyrovan.infinityjewel.demo.TestApp.intro;
import static com.cyrovan.infinityjewel.demo.TestApp.next;
import static com.cyrovan.infinityjewel.demo.TestApp.start;
import static com.cyrovan.infinityjewel.demo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyrovan.infinityjewel.demo.intro.IntroActivity;
import com.cyrovan.infinityjewel.demo.screens.LevelActivity;
import com.cyrovan.infinityjewel.demo.screens.LoadLevelActivity;
import com.cyrovan.infinityjewel.demo.screens.ScreenBuyFullVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LevelFlowTest {

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		TestApp.newGame();
	}

	@Test
	public void newGameGoesThroughTheIntrosToTheLevel() {
		assertEquals(IntroActivity.class, intro(text(R.string.TEXT_STORY_INTRO), R.drawable.anim_story_intro));
		assertEquals(IntroActivity.class, intro(text(R.string.TEXT_MISSION_1_VENUS_INTRO), R.drawable.anim_lvl1_intro));
		// The third intro shows the level goal, and from it the flow goes to the loading screen.
		assertEquals(LoadLevelActivity.class, intro("Score 3000 points before the time runs out.", R.drawable.anim_lvl1_intro));

		Activity loading = start(LoadLevelActivity.class);
		// Nothing has started at 2.9 s; LevelActivity has started once 3 s have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, next(loading));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(LevelActivity.class, next(loading));
	}

	@Test
	public void wonSubLevelsSaveProgressUntilTheTrialGate() throws Exception {
		// Sets a won first level directly on the shared level, without playing it.
		GameEnv.mLevel.setLevelNumber(1);
		GameEnv.mLevel.setLevelState(Level.LevelState.LEVEL_WIN);
		assertEquals(IntroActivity.class, intro(text(R.string.TEXT_SUB_MISSION_COMPLETED), R.drawable.anim_lvl1_end));
		// This is read through a new DataController, so the sub level was saved to storage and not
		// only kept in memory.
		assertEquals(1, TestApp.readStorage().getCurrentProfile().getSubLevel());
		assertEquals(LoadLevelActivity.class, intro("Score 3000 points before the time runs out.", R.drawable.anim_lvl1_intro));

		GameEnv.mLevel.setLevelState(Level.LevelState.LEVEL_WIN);
		// A second won sub level leads to the buy screen instead of another intro, and sub level 2
		// is saved.
		assertEquals(ScreenBuyFullVersion.class, intro(text(R.string.TEXT_SUB_MISSION_COMPLETED), R.drawable.anim_lvl1_end));
		assertEquals(2, TestApp.readStorage().getCurrentProfile().getSubLevel());
	}
}
