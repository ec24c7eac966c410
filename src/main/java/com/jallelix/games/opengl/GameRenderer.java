/*
 * Draws the most recent draw queue handed over by the game thread, once per handoff. setDrawQueue
 * stores a list and camera position, then wakes onDrawFrame, which blocks on mDrawLock until a new
 * queue, a pause or a stop arrives. Each object is drawn in an orthographic projection of the
 * virtual screen. Camera-relative objects are shifted, Y is flipped, a scissor clip is applied if
 * present, and the object's own coordinates are restored afterwards. Surface callbacks set the
 * viewport scale, load textures and buffers, and release them at shutdown.
 */
package com.jallelix.games.opengl;

import android.content.Context;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameWorld;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = "GameRenderer";

	/**
	 * Size of the array reused by toArray each frame. A longer queue makes ArrayList.toArray
	 * allocate a fresh array.
	 */
	private static final int MAX_DRAWABLES = 350;

	private GameWorld mGameWorld;

	private int mScrWidth;
	private int mScrHeight;
	private int mHalfWidth;
	private int mHalfHeight;

	private float mScaleX;
	private float mScaleY;

	private ArrayList<DrawableObject> mDrawQueue;

	/**
	 * Handshake flag guarded by mDrawLock. Producers set it and notify, and onDrawFrame clears it
	 * after waking.
	 */
	private boolean mDrawQueueChanged;
	private Object mDrawLock;

	float mCameraX;
	float mCameraY;

	boolean mCallbackRequested;

	/**
	 * Once set, onDrawFrame stops waiting for new queues.
	 */
	private boolean mRendererStoped;

	private DrawableObject[] mDrawablesArray;

	public GameRenderer(Context context, GameWorld gameWorld, final int scrWidth, final int scrHeight) {
		mGameWorld = gameWorld;
		mScrWidth = scrWidth;
		mScrHeight = scrHeight;

		mHalfWidth = scrWidth / 2;
		mHalfHeight = scrHeight / 2;

		mScaleX = 1.0f;
		mScaleY = 1.0f;

		mDrawQueueChanged = false;
		mDrawLock = new Object();

		mCameraX = 0;
		mCameraY = 0;

		mCallbackRequested = false;
		mRendererStoped = false;

		mDrawablesArray = new DrawableObject[MAX_DRAWABLES];
	}

	/**
	 * Holding this keeps the queue and camera consistent with onDrawFrame's synchronized(this)
	 * read. The flag is raised afterwards under mDrawLock, which onDrawFrame releases before
	 * taking this.
	 */
	public synchronized void setDrawQueue(ArrayList<DrawableObject> q, float cameraX, float cameraY) {
		mDrawQueue = q;
		mCameraX = cameraX;
		mCameraY = cameraY;

		synchronized (mDrawLock) {
			mDrawQueueChanged = true;
			mDrawLock.notify();
		}
	}

	/**
	 * Wakes a blocked onDrawFrame so the GL thread is not left waiting. That frame redraws the
	 * current queue.
	 */
	public synchronized void onPause() {
		synchronized (mDrawLock) {
			mDrawQueueChanged = true;
			mDrawLock.notify();
		}
	}

	public synchronized void onStop() {
		synchronized (mDrawLock) {
			mRendererStoped = true;
			mDrawQueueChanged = true;
			mDrawLock.notify();
		}
	}

	public synchronized void waitDrawingComplete() {
	}

	/**
	 * Blending uses GL_ONE with ONE_MINUS_SRC_ALPHA, and 0x10000 is 1.0 in 16.16 fixed point,
	 * giving an opaque white tint. The orthographic projection puts the origin at the bottom left,
	 * in virtual units. Both matrices are pushed so endDrawing's pops restore the frustum set in
	 * onSurfaceChanged, which means the two calls must stay paired.
	 */
	private static void beginDrawing(GL10 gl, float w, float h) {
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0, w, 0, h, 0, 1);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	private static void endDrawing(GL10 gl) {
		gl.glDisable(GL10.GL_BLEND);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		int length = 0;

		synchronized (mDrawLock) {
			if (!mDrawQueueChanged) {
				while (!mDrawQueueChanged && !mRendererStoped) {
					try {
						mDrawLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			mDrawQueueChanged = false;
		}

		if (mCallbackRequested) {
			mCallbackRequested = false;
		}

		synchronized (this) {
			if (mDrawQueue != null && mDrawQueue.size() > 0) {
				DrawableObject[] drawables = mDrawQueue.toArray(mDrawablesArray);
				length = mDrawQueue.size();

				float sx = mScaleX;
				float sy = mScaleY;

				float halfScrWidth = mHalfWidth;
				float halfScrHeight = mHalfHeight;

				float realScrHeight = Env.scrHeight;

				boolean hasCamera = Env.mCameraSystem != null;

				float levelHeight = 0.0f;

				// Without a camera system, levelHeight is twice mCameraY. The Y shift below is
				// then skipped, because it needs hasCamera.
				if (hasCamera)
					levelHeight = Env.mLevelSystem.getLevelHeight();
				else
					levelHeight = mCameraY * 2;

				beginDrawing(gl, mScrWidth, mScrHeight);

				for (int i = 0; i < length; i++) {
					final DrawableObject o = drawables[i];

					float ox = o.mX;
					float oy = o.mY;

					float sox = ox;
					float soy = oy;

					// The shift centres the camera. With width 320 and mCameraX 500, an object at
					// x=500 lands at 500 - (500 - 160) = 160. For Y with levelHeight 1000,
					// mCameraY 300 and half height 240, oy loses 460, so y=700 becomes 240 and
					// flips to 480 - 240 = 240.
					if (hasCamera && o.mCameraRelative) {
						// we need to draw it relative to the visible part
						// of the screen
						ox -= mCameraX - halfScrWidth;
						oy -= (levelHeight - mCameraY) - halfScrHeight;
					}

					// get the object into opengl coords
					oy = realScrHeight - oy;

					// store the real coords
					o.mX = ox;
					o.mY = oy;

					// store the clip region coords
					final Rect2 clip = o.mClip;

					if (clip != null) {
						gl.glEnable(GL10.GL_SCISSOR_TEST);
						// The clip is in virtual units with a top-left origin. It is flipped to
						// bottom-left and scaled to pixels: y=0, height=100 on a 480-high screen
						// with sy 1.5 gives a bottom edge of 380 * 1.5 = 570.
						gl.glScissor(
								(int) (clip.x * sx),
								(int) ((Env.scrHeight - clip.y - clip.height) * sy),
								(int) (clip.width * sx),
								(int) (clip.height * sy)
								);
					}

					o.draw(gl, 1.0f, 1.0f);

					o.mX = sox;
					o.mY = soy;

					if (clip != null)
						gl.glDisable(GL10.GL_SCISSOR_TEST);
				}

				endDrawing(gl);
			} else if (mDrawQueue == null) {
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			}
		}
	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Disable dither
		gl.glDisable(GL10.GL_DITHER);

		// Disable lightining
		gl.glDisable(GL10.GL_LIGHTING);

		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		mGameWorld.loadGameTextures(gl);

		if (!mGameWorld.isInPause()) {
			mGameWorld.loadWorldObjects(gl);
			Env.mBufferLibrary.generateHardwareBuffers(gl);
		}
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int w, final int h) {
		float sx = (float) w / (float) mScrWidth;
		float sy = (float) h / (float) mScrHeight;

		int sw = (int) (mScrWidth * sx);
		int sh = (int) (mScrHeight * sy);

		gl.glViewport(0, 0, sw, sh);

		mScaleX = sx;
		mScaleY = sy;

		// Set our projection matrix. This doesn't have to be done again
		// unless
		// we want to change how the 3D scene maps to our 2D viewport.
		float ratio = (float) mScrWidth / (float) mScrHeight;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);

		mGameWorld.sizeChanged(gl, w, h);
	}

	@Override
	public void onSurfaceLost() {
	}

	@Override
	public void onShutdown(GL10 gl) {
		if (gl != null) {
			Env.mTextureManager.unloadAllTexture(gl);
			Env.mBufferLibrary.releaseHardwareBuffers(gl);
		}
	}
}
