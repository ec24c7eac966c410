/*
 * Runs a game on a GL surface and connects it to the Android activity lifecycle. onCreate sizes a
 * virtual screen, fills the shared Env services, starts a game thread and attaches a renderer to
 * the surface view. Later lifecycle callbacks pause, stop or re-register the orientation sensor,
 * and show an in-game menu instead of resuming straight away. Trackball, key, touch and
 * orientation input reach Env.mInputSystem only while the game thread exists and is not paused.
 * Subclasses supply the world through createGameWorld and set mIGMResumeText and mIGMExitText,
 * which are used as string resource ids for the menu buttons.
 */
package com.jallelix.games.opengl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.jallelix.games.R;
import com.jallelix.games.app.ThreadFactory;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;
import com.jallelix.games.input.InputSystem;
import com.jallelix.games.input.MultiTouchFilter;
import com.jallelix.games.input.SingleTouchFilter;
import com.jallelix.games.input.TouchFilter;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.objects.TimeSystem;
import com.jallelix.games.sound.SoundSystem;
import com.jallelix.games.texture.TextureManager;
import com.jallelix.games.tilemap.BufferLibrary;

public abstract class GLActivity extends Activity implements SensorEventListener {
	private static final String TAG = "GLActivity";

	/**
	 * Virtual portrait screen size in game units. adjustBaseSize may widen the width, and
	 * setScreenSize derives Env.scrWidth and Env.scrHeight from both values.
	 */
	protected int SCR_BASE_W = 320;
	protected int SCR_BASE_H = 480;

	private static final boolean DEBUG_OPENGL = false;

	protected int mIGMResumeText;
	protected int mIGMExitText;

	private GLSurfaceView mGLSurfaceView;

	private SensorManager mSensorManager;
	private TouchFilter mTouchFilter;

	private View mPauseMessage;

	private long mLastTouchTime;

	/**
	 * Widens SCR_BASE_W when the display is relatively wider than the base ratio, keeping the
	 * height fixed. For a 1024 by 768 display, the real ratio is 1.333, below 480/320 = 1.5, so
	 * the width becomes (int)(480 / 1.333 + .5) = 360. On an 854 by 480 display the ratio is 1.78,
	 * so nothing changes. It only affects sizing if it runs before setScreenSize in init.
	 */
	public void adjustBaseSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		boolean isrotated = false;

		if (!isrotated) {
			float realHeight = dm.heightPixels;
			float realWidth = dm.widthPixels;

			float realScreenRatio = realHeight / realWidth;
			float baseScreenRatio = (float) SCR_BASE_H / SCR_BASE_W;
			// keep the same height and widen the base width when the real screen is relatively wider
			if (realScreenRatio < baseScreenRatio) {
				SCR_BASE_W = (int) (SCR_BASE_H / realScreenRatio + .5f);
			}
		}
	}

	/**
	 * Publishes the real and virtual screen sizes, and the virtual-per-real-pixel ratios, into
	 * Env. In portrait the base width is kept and the height follows the real ratio. With base
	 * 320x480 on a 480x854 display: h = (int)(320 * 1.779) = 569, scaledXRatio = 320/480 = 0.667,
	 * and scaledYRatio = 569/854 = 0.666. The rotated branch swaps the base sizes and adapts the
	 * width instead.
	 */
	private void setScreenSize(boolean isrotated) {
		// w and h are always forced to come on a way that keep real scr ratio
		int w;
		int h;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (!isrotated) {
			w = SCR_BASE_W;
			h = SCR_BASE_H;
			if (dm.heightPixels != h) {
				float realScreenRatio = (float) dm.heightPixels / dm.widthPixels;
				// keep the same width and adapt the height to the real ratio
				h = (int) (w * realScreenRatio);
			}
		} else {
			w = SCR_BASE_H;
			h = SCR_BASE_W;
			if (dm.widthPixels != w) {
				float realScreenRatio = (float) dm.widthPixels / dm.heightPixels;
				// keep the same height and adapt the width to the real ratio
				w = (int) (h * realScreenRatio);
			}
		}

		Env.realWidth = dm.widthPixels;
		Env.realHeight = dm.heightPixels;
		Env.scrWidth = w;
		Env.scrHeight = h;
		Env.scaledXRatio = (float) w / (float) dm.widthPixels;
		Env.scaledYRatio = (float) h / (float) dm.heightPixels;

		GLib.Log(TAG, "Env.realWidth = " + Env.realWidth);
		GLib.Log(TAG, "Env.realHeight = " + Env.realHeight);
        GLib.Log(TAG, "Env.scrWidth = " + Env.scrWidth);
        GLib.Log(TAG, "Env.scrHeight = " + Env.scrHeight);
        GLib.Log(TAG, "Env.scaledXRatio = " + Env.scaledXRatio);
        GLib.Log(TAG, "Env.scaledYRatio = " + Env.scaledYRatio);
	}

	/**
	 * Called once from init, after the Env services exist, with the virtual screen size. The
	 * returned world is driven by the game thread and drawn by the renderer.
	 */
	protected abstract GameWorld createGameWorld(int scrWidth, int scrHeight);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main);
		init();
	}
	
	@Override
	public void onBackPressed() {
		showPauseMessage(getString(mIGMResumeText), getString(mIGMExitText));
	}

	/**
	 * The order matters. Timing, screen size, context, textures, buffers, render and input systems
	 * are placed in Env before createGameWorld, so the world can use them. The same width and
	 * height go to the world and the renderer.
	 */
	protected GLSurfaceView init() {
		GLib.Log(TAG, "init()");

		ProfileRecorder.sSingleton.resetAll();
		mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		mPauseMessage = findViewById(R.id.igm_layout);

		mGLSurfaceView.setEGLConfigChooser(false);

		// init global time counter
		Env.mTimeSystem = new TimeSystem();

		// set screen size
		setScreenSize(false);

		int width = Env.scrWidth;
		int height = Env.scrHeight;

		// set activity ref
		Env.mContext = this;

		// init texture manager
		Env.mTextureManager = new TextureManager();

		// init buffer library
		Env.mBufferLibrary = new BufferLibrary();

		// init render system
		Env.mRenderSystem = new RenderSystem(200);

		// init input system
		Env.mInputSystem = new InputSystem();

		// make the touch filter
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR) {
			mTouchFilter = new SingleTouchFilter();
		} else {
			// use multitouch filter by default
			mTouchFilter = new MultiTouchFilter();
		}

		GameWorld gw = createGameWorld(width, height);

		// Create renderer and launch game thread
		GameRenderer renderer = new GameRenderer(this, gw, width, height);
		GameThread gt = new GameThread(renderer);

		// The world is set before the thread starts, so run's loop steps it from its first pass.
		gt.setGameWorld(gw);

		// task launch thread
		Thread th = ThreadFactory.newThread(gt, "GameThread");
		th.start();

		// isRunning and the lifecycle methods reach the thread only through this global.
		Env.mGameThread = gt;

		mGLSurfaceView.setRenderer(renderer);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		return mGLSurfaceView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();

		if (Env.mGameThread != null && Env.mGameThread.isPaused()) {
			showPauseMessage(getString(mIGMResumeText), getString(mIGMExitText));
		}

		if (mSensorManager != null) {
			Sensor sensor;
			sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME, null);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		pauseGame();

		mGLSurfaceView.onPause();

		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		GLib.Log(TAG, "onDestroy()");
		super.onDestroy();
		exitGame();
	}

	/**
	 * Trackball motion goes to roll with raw coordinates, and press or release act as DPAD_CENTER
	 * key events. The event is always reported as consumed.
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		if (isRunning()) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				Env.mInputSystem.roll(event.getRawX(), event.getRawY());
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				onKeyDownEvent(KeyEvent.KEYCODE_DPAD_CENTER);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				onKeyUpEvent(KeyEvent.KEYCODE_DPAD_CENTER);
			}
		}

		return true;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Orientation values are reordered: pitch (values[1]) becomes x, roll (values[2]) becomes y,
	 * and azimuth (values[0]) becomes z.
	 */
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				float x, y, z;

				x = event.values[1];
				y = event.values[2];
				z = event.values[0];

				onOrientationEvent(x, y, z);
			}
		}
	}

	private boolean onOrientationEvent(float x, float y, float z) {
		if (isRunning()) {
			Env.mInputSystem.setOrientation(x, y, z);
		}
		return true;
	}

	// key down was pressed
	public boolean onKeyDownEvent(int code) {
		if (isRunning()) {
			Env.mInputSystem.keyDown(code);
		}
		return false;
	}

	// key up was pressed
	public boolean onKeyUpEvent(int code) {
		if (isRunning()) {
			Env.mInputSystem.keyUp(code);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (isRunning()) {
			mTouchFilter.updateTouch(event);

			long time = System.currentTimeMillis();

			if ((event.getAction() == MotionEvent.ACTION_MOVE) && (time - mLastTouchTime < 32)) {
				try {
					Thread.sleep(32);
				} catch (InterruptedException e) {
				}
			}

			mLastTouchTime = time;
		}

		return true;
	}

	/**
	 * True only while a game thread exists and is not paused. It gates every input path.
	 */
	private boolean isRunning() {
		return ((Env.mGameThread != null) && !Env.mGameThread.isPaused());
	}

	protected static final int PROFILE_RESULTS_DIALOG = 0;

	protected final void showProfileResults() {
		showDialog(PROFILE_RESULTS_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (id == PROFILE_RESULTS_DIALOG) {

			ProfileRecorder pr = ProfileRecorder.sSingleton;

			// profiler slots: 0 draw, 1 page flip, 2 sim, 3 frame
			long totalTime = pr.getAverageTime(3);
			long totalMinTime = pr.getMinTime(3);
			long totalMaxTime = pr.getMaxTime(3);

			long drawTime = pr.getAverageTime(0);
			long drawMinTime = pr.getMinTime(0);
			long drawMaxTime = pr.getMaxTime(0);

			long flipTime = pr.getAverageTime(1);
			long flipMinTime = pr.getMinTime(1);
			long flipMaxTime = pr.getMaxTime(1);

			long logicTime = pr.getAverageTime(2);
			long logicMinTime = pr.getMinTime(2);
			long logicMaxTime = pr.getMaxTime(2);

			float fps = 0;
			if (totalTime > 0) {
				fps = 1000.f / totalTime;
			}

			String results = 
					"Frame: " + totalTime + "ms" + 
							" (" + fps + " fps)" + "\n" + 
					"\t\t" + "Min: " + totalMinTime + "ms" + 
					"\t\t" + "Max: " + totalMaxTime + "\n" + 
					"Draw: " + drawTime + "ms" + "\n" + 
					"\t\t" + "Min: " + drawMinTime + "ms" + 
					"\t\t" + "Max: " + drawMaxTime + "\n" + 
					"Page Flip: " + flipTime + "ms" + "\n" + 
					"\t\t" + "Min: " + flipMinTime + "ms" + 
					"\t\t" + "Max: " + flipMaxTime + "\n" + 
					"Sim: " + logicTime + "ms" + "\n" + 
					"\t\t" + "Min: " + logicMinTime + "ms" + 
					"\t\t" + "Max: " + logicMaxTime + "\n";

			// Drops the final newline of the text.
			results = results.subSequence(0, results.length() - 1).toString(); 

			dialog = new AlertDialog.Builder(this).create();
			((AlertDialog) dialog).setMessage(results);
		}
		return dialog;
	}

	/**
	 * Stops sound and the game thread, then clears Env.mGameThread so isRunning turns false. A
	 * second call, from the Exit button and then onDestroy, finds the thread null.
	 */
	public void exitGame() {
		// Only clean up if it's the active activity
		if (Env.mContext == this) {
			SoundSystem.stop();
			if (Env.mGameThread != null) {
				Env.mGameThread.stopGame();
				Env.mGameThread = null;
			}

		}
	}

	/**
	 * Sound is paused even when no game thread exists.
	 */
	private void pauseGame() {
		SoundSystem.pause();

		if (Env.mGameThread != null) {
			Env.mGameThread.pauseGame();
		}
	}

	/**
	 * The thread is resumed only if it is actually paused, while sound resumes unconditionally.
	 */
	private void resumeGame() {
		if ((Env.mGameThread != null) && Env.mGameThread.isPaused()) {
			Env.mGameThread.resumeGame();
		}

		SoundSystem.resume();
	}

	/**
	 * Pauses before showing the overlay. Each call replaces the text and click listeners of both
	 * buttons: Continue hides the overlay and resumes, and Exit stops the game and finishes the
	 * activity.
	 */
	protected void showPauseMessage(final String resumeFmt, final String exitFmt) {
		pauseGame();

		if (mPauseMessage != null) {
			mPauseMessage.setVisibility(View.VISIBLE);
		}

		Button igmContinue = ((Button) mPauseMessage.findViewById(R.id.igm_continue));
		igmContinue.setText(resumeFmt);
		
		igmContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePauseMessage();
				resumeGame();
			}
		});
		
		Button igmExit = ((Button) findViewById(R.id.igm_exit));
		igmExit.setText(exitFmt);
		igmExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitGame();
				finish();
			}
		});
		
		startSlideInAnim(igmContinue, igmExit);
	}
	
	private void startSlideInAnim(Button continueBtn, Button exitBtn) {
		Animation slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left);
		Animation slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_right);

		continueBtn.startAnimation(slideInLeft);
		exitBtn.startAnimation(slideInRight);
	}

	/**
	 * Hides the overlay only. Resuming is left to the caller.
	 */
	protected void hidePauseMessage() {
		if (mPauseMessage != null) {
			mPauseMessage.setVisibility(View.GONE);
		}
	}

}
