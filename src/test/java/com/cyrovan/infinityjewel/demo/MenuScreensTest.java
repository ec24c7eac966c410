/*
 * Robolectric tests of the menu screens. They cover the main menu's music toggle, buttons and
 * store link, new game from the game menu, the options screens and help text, and the about
 * screen's text and image alpha. Each test starts with TestApp.reset, so DataController is read
 * anew from storage and the list of recorded music players starts empty.
 */
package com.cyrovan.infinityjewel.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrovan.infinityjewel.demo.intro.IntroActivity;
import com.cyrovan.infinityjewel.demo.screens.ScreenAbout;
import com.cyrovan.infinityjewel.demo.screens.ScreenGameMenu;
import com.cyrovan.infinityjewel.demo.screens.ScreenHelp;
import com.cyrovan.infinityjewel.demo.screens.ScreenHighScore;
import com.cyrovan.infinityjewel.demo.screens.ScreenMainMenu;
import com.cyrovan.infinityjewel.demo.screens.ScreenOptionsMenu;

import static com.cyrovan.infinityjewel.demo.TestApp.next;
import static com.cyrovan.infinityjewel.demo.TestApp.start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
	}

	@Test
	public void mainMenuOpensMenusPlaysMusicAndLinksTheFullVersion() {
		ScreenMainMenu menu = start(ScreenMainMenu.class);
		// The main menu starts the splash music. The music check box stops it, and a second click
		// starts it again.
		assertTrue(TestApp.isPlaying(R.raw.sound_music_splash));

		CheckBox music = menu.findViewById(R.id.btn_music_on_off);
		music.performClick();
		assertFalse(TestApp.isPlaying(R.raw.sound_music_splash));
		music.performClick();
		assertTrue(TestApp.isPlaying(R.raw.sound_music_splash));

		// next takes the started intent off the queue, so each assert sees only the screen that
		// the click just opened.
		menu.findViewById(R.id.mm_play).performClick();
		assertEquals(ScreenGameMenu.class, next(menu));
		menu.findViewById(R.id.mm_options).performClick();
		assertEquals(ScreenOptionsMenu.class, next(menu));

		menu.findViewById(R.id.mm_full_version).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The full version button starts a view intent on the store details page for the full
		// version's package id.
		assertEquals("market://details?id=com.cyrovan.infinityjewel", store.getDataString());

		menu.findViewById(R.id.mm_exit).performClick();
		// Exit finishes the main menu.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void newGameSavesThePlayerAndOpensTheStoryIntro() throws Exception {
		ScreenGameMenu menu = start(ScreenGameMenu.class);
		// Load game is hidden on the game menu at this point.
		assertEquals(View.GONE, menu.findViewById(R.id.mm_load_game).getVisibility());

		menu.findViewById(R.id.mm_new_game).performClick();
		// New game saves a profile named Player with highscore 0, which a new DataController can
		// read, and sets the shared level to 0.
		DataController.PlayerProfile player = TestApp.readStorage().getCurrentProfile();
		assertEquals("Player", player.getName());
		assertEquals(0, player.getHighscore());
		assertEquals(0, GameEnv.mLevel.getLevelNumber());
		assertEquals(IntroActivity.class, next(menu));

		// The intro opened by new game must show the story text and image, and intro asserts both.
		TestApp.intro(menu.getString(R.string.TEXT_STORY_INTRO), R.drawable.anim_story_intro);
	}

	@Test
	public void optionsOpenHighScoresHelpAndAbout() {
		ScreenOptionsMenu options = start(ScreenOptionsMenu.class);
		options.findViewById(R.id.m_opt_highscores).performClick();
		assertEquals(ScreenHighScore.class, next(options));
		options.findViewById(R.id.m_opt_help).performClick();
		assertEquals(ScreenHelp.class, next(options));
		options.findViewById(R.id.m_opt_about).performClick();
		assertEquals(ScreenAbout.class, next(options));
		// The help screen's content view has the touch help text as its first child.
		ViewGroup help = start(ScreenHelp.class).findViewById(android.R.id.content);
		assertEquals(options.getString(R.string.TEXT_HELP_TOUCH), ((TextView) help.getChildAt(0)).getText().toString());
	}

	@Test
	public void aboutShowsTheVersionOverAFaintImage() {
		ScreenAbout about = start(ScreenAbout.class);
		String text = ((TextView) about.findViewById(R.id.aboutText)).getText().toString();
		// The version is filled into the {0} placeholder: the text contains "Version " and the
		// version string, and no "{0}" is left.
		assertTrue(text.contains("Version " + about.getString(R.string.version)));
		assertFalse(text.contains("{0}"));
		// An image alpha of 60 out of 255 makes the about image faint.
		assertEquals(60, ((ImageView) about.findViewById(R.id.aboutImage)).getImageAlpha());
	}
}
