package com.cyrovan.infinityjewel.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrovan.infinityjewel.demo.host.HostMedia;
import com.cyrovan.infinityjewel.demo.intro.IntroActivity;
import com.cyrovan.infinityjewel.demo.screens.ScreenGameMenu;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test setup: host sounds, a fresh DataController read from storage, and the music players. */
public final class TestApp {
	public static final List<ShadowMediaPlayer> PLAYERS = new ArrayList<>();

	private TestApp() {
	}

	/** Call from each test's @Before: static state lives on between tests of one run. */
	public static void reset() throws Exception {
		HostMedia.registerSounds();
		PLAYERS.clear();
		// Set before any screen starts, so every MediaPlayer the app makes is recorded for
		// isPlaying.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(shadow));
		// Cleared so level state from one test does not carry into the next.
		GameEnv.mLevel = null;
		// Swaps the holder's instance by reflection; the nested class must stay named Holder with
		// a field named instance.
		Field holder = Class.forName(DataController.class.getName() + "$Holder").getDeclaredField("instance");
		holder.setAccessible(true);
		holder.set(null, readStorage());
	}

	/** A new DataController, as the next start of the app makes it from its private file. */
	public static DataController readStorage() throws Exception {
		Constructor<DataController> constructor = DataController.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	public static <T extends Activity> T start(Class<T> screen) {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen that was started last, or null when none was. */
	public static Class<?> next(Activity activity) {
		// getNextStartedActivity takes the intent off the list, so a second call gives the screen
		// started after it, or null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		try {
			return intent == null ? null : Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the intro screen that the story is at, checks what it shows and presses next. */
	public static Class<?> intro(String text, int image) {
		IntroActivity intro = start(IntroActivity.class);
		assertEquals(text, ((TextView) intro.findViewById(R.id.typewritertext)).getText().toString());
		assertEquals(image, shadowOf(((ImageView) intro.findViewById(R.id.introImage)).getDrawable()).getCreatedFromResId());
		intro.findViewById(R.id.btn_next).performClick();
		return next(intro);
	}

	public static String text(int id) {
		return JewelApp.getInstance().getString(id);
	}

	/** Starts a new game from the game menu, as the player does. */
	public static void newGame() {
		ScreenGameMenu menu = start(ScreenGameMenu.class);
		menu.findViewById(R.id.mm_new_game).performClick();
		// Takes the intro intent off the list so that later next calls in the test do not see it.
		next(menu);
	}

	public static boolean isPlaying(int rawSound) {
		DataSource source = HostMedia.source(rawSound);
		for (ShadowMediaPlayer player : PLAYERS)
			if (source.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED)
				return true;
		return false;
	}
}
