/*
 * Checks engine classes on their own, without the game thread: actor bounds, single-touch input,
 * object list counts, camera-culled drawing in a group, and music playback through SoundSystem.
 * setUp fills Env's static fields with an app context and a 480 × 800 screen at scale 1. Each test
 * installs any further Env systems it needs.
 */
package com.jallelix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyrovan.infinityjewel.demo.R;
import com.cyrovan.infinityjewel.demo.TestApp;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GActor;
import com.jallelix.games.input.InputSystem;
import com.jallelix.games.input.SingleTouchFilter;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameObjectGroup;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.opengl.RenderSystem;
import com.jallelix.games.sound.SoundSystem;
import com.jallelix.games.tilemap.CameraSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The engine's rules that the game's screens rest on, run on the engine's own classes. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	/**
	 * Env holds static state shared by every test, so these fields are set again before each one.
	 */
	@Before
	public void setUp() {
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		Env.scrWidth = 480;
		Env.scrHeight = 800;
		Env.scaledXRatio = 1;
		Env.scaledYRatio = 1;
	}

	@Test
	public void anActorWithNoAnimationOrFrameHasNoBounds() {
		assertTrue(new GActor(10, 10).getUpdatedCollitionRect().isEmpty());
	}

	@Test
	public void singleTouchPressesOnDownAndReleasesOnUp() {
		// A fresh InputSystem, so pointers left by another test are not seen.
		Env.mInputSystem = new InputSystem();
		Rect2 screen = new Rect2(0, 0, 480, 800);
		SingleTouchFilter filter = new SingleTouchFilter();
		filter.updateTouch(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertNotNull(Env.mInputSystem.getTouchScreen().findPointerInRegion(screen));
		filter.updateTouch(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
		assertNull(Env.mInputSystem.getTouchScreen().findPointerInRegion(screen));
	}

	@Test
	public void objectListsCountOnlyTheObjectsTheyHold() {
		GameObjectManager objects = new GameObjectManager(2, null);
		objects.addObject(new GameObject(0, 0));
		// Marking an object that was never added, and removing one that is not held, both leave
		// the count at 1.
		objects.markObjectToDelete(new GameObject(0, 0));
		objects.commitChanges();
		assertEquals(1, objects.size());
		objects.removeObject(new GameObject(0, 0));
		assertEquals(1, objects.size());
	}

	/**
	 * Records whether the group called update on this drawable, which stands for drawing it.
	 */
	private static class Drawn extends DrawableObject {
		boolean mDrawn;

		@Override
		public void update(GameObject parent) {
			mDrawn = true;
		}
	}

	private static Drawn child(GameObjectGroup group, float x, float y) {
		GameObject object = new GameObject(x, y);
		// A 20 × 20 collision rect gives the camera something to test. At (−100, −100) it lies
		// wholly left of and above the 480 × 800 screen.
		object.setCollitionRect(20, 20);
		object.mDrawableObject = new Drawn();
		group.spawnGameObject(object);
		return (Drawn) object.mDrawableObject;
	}

	@Test
	public void aGroupDrawsTheChildrenThatTheCameraSees() {
		Env.mRenderSystem = new RenderSystem(4);
		Env.mCameraSystem = new CameraSystem();
		try {
			GameObjectGroup group = new GameObjectGroup(2, null);
			Drawn onScreen = child(group, 10, 10), offScreen = child(group, -100, -100);
			group.update(0.1f, null);
			assertTrue(onScreen.mDrawn);
			assertFalse(offScreen.mDrawn);
		} finally {
			// The camera is cleared again so later tests do not pick it up.
			Env.mCameraSystem = null;
		}
	}

	@Test
	public void musicReplacesLoadedPlayersAndResumesOnlyTheTrackPausedLast() throws Exception {
		TestApp.reset();
		SoundSystem.init();
		SoundSystem.setMusicEnable(true);
		SoundSystem.loadMusic(R.raw.sound_music_splash);
		SoundSystem.playMusic(R.raw.sound_music_splash);
		// Loading and then playing the same track ends the first player, so playback runs on a
		// replacement player.
		assertEquals(ShadowMediaPlayer.State.END, TestApp.PLAYERS.get(0).getState());
		assertTrue(TestApp.isPlaying(R.raw.sound_music_splash));

		SoundSystem.pause();
		SoundSystem.playMusic(R.raw.sound_music_gameplay);
		SoundSystem.pause();
		// resume restarts only the gameplay track, the one paused last. The splash track, paused
		// earlier, stays stopped.
		SoundSystem.resume();
		assertFalse(TestApp.isPlaying(R.raw.sound_music_splash));
		assertTrue(TestApp.isPlaying(R.raw.sound_music_gameplay));

		SoundSystem.playMusic(R.raw.sound_music_boss_level);
		// Playing the boss track at this point does not leave it playing.
		assertFalse(TestApp.isPlaying(R.raw.sound_music_boss_level));
		SoundSystem.destroy();
	}
}
