/*
 * Steps the world and hands its draw queues to the renderer at about 60 Hz. While a world is set,
 * each pass that finds more than 12 ms elapsed updates the world with the elapsed seconds and
 * swaps render queues at the camera focus. It then sleeps out the 16 ms tick and blocks while
 * paused. stopGame ends the loop, after which the queues are emptied and the world is destroyed on
 * this thread. Pause, resume and stop share mPauseLock.
 */
package com.jallelix.games.opengl;

import android.os.SystemClock;

import com.jallelix.games.common.Env;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.tilemap.CameraSystem;

public class GameThread implements Runnable {

	private GameWorld mGameWorld;
	private GameRenderer mRenderer;

	private boolean mPaused = false;

	private long mLastTime = SystemClock.uptimeMillis();
	private Object mPauseLock;
	private boolean mFinished;

	public GameThread(GameRenderer renderer) {
		mRenderer = renderer;
		mPauseLock = new Object();
		mFinished = false;
		mPaused = false;
	}

	/**
	 * Elapsed time is converted to seconds and capped at 0.1: 40 ms gives 0.04, and 250 ms gives
	 * 0.1, so one step never exceeds 100 ms of game time.
	 */
	public void run() {
		long tickTime = 16;

		long now = 0;
		long delta = 0;

		mLastTime = SystemClock.uptimeMillis();

		long time = 0;

		mFinished = false;

		while (!mFinished) {
			if (mGameWorld != null) {
				mRenderer.waitDrawingComplete();

				now = SystemClock.uptimeMillis();
				delta = now - mLastTime;

				if (delta > 12) {
					float time_delta = delta * 0.001f;

					if (time_delta > 0.1f) {
						time_delta = 0.1f;
					}

					mLastTime = now;

					mGameWorld.update(time_delta, null);

					CameraSystem cam = Env.mCameraSystem;
					float x = 0.0f;
					float y = 0.0f;

					if (cam != null) {
						x = cam.getFocusPositionX();
						y = cam.getFocusPositionY();
					}

					Env.mRenderSystem.swap(mRenderer, x, y);

					time = SystemClock.uptimeMillis();
					// delta becomes the time the update took, so an update of 5 ms sleeps 11 ms.
					// With no update, an 8 ms delta sleeps 8 ms.
					delta = time - now;
				}

				if (delta < tickTime) {
					try {
						Thread.sleep(tickTime - delta);
					} catch (InterruptedException e) {
					}
				}

				// A pause takes effect here, after the current step. The wait ends on resumeGame
				// or stopGame.
				synchronized (mPauseLock) {
					while (mPaused) {
						try {
							mPauseLock.wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}

		// Runs once the loop ends, still on this thread, so world teardown never overlaps an
		// update.
		Env.mRenderSystem.emptyQueues(mRenderer);
		mGameWorld.destroyWorld();
	}

	/**
	 * Clears mPaused and notifies so a paused run wakes and sees mFinished. onStop keeps the
	 * renderer from waiting for queues that will no longer come.
	 */
	public void stopGame() {
		synchronized (mPauseLock) {
			mGameWorld.stop();
			mPaused = false;
			mFinished = true;
			mRenderer.onStop();
			mPauseLock.notifyAll();
		}
	}

	/**
	 * Also wakes the renderer so its GL thread is not left blocked while the game is paused.
	 */
	public void pauseGame() {
		synchronized (mPauseLock) {
			mGameWorld.pause();
			mRenderer.onPause();
			mPaused = true;
		}
	}

	public void resumeGame() {
		synchronized (mPauseLock) {
			mGameWorld.resume();
			mPaused = false;
			mPauseLock.notifyAll();
		}
	}

	public boolean isPaused() {
		return mPaused;
	}

	public void setGameWorld(GameWorld gw) {
		mGameWorld = gw;
	}

}
