/*
 * Global static registry holding the engine's shared systems, Android contexts, GL thread, buffer
 * library and screen metrics, readable from any class without passing references. Nothing here
 * initialises the fields, so each stays null, false or zero until some other code assigns it, and
 * callers must not read them before then.
 */
package com.jallelix.games.common;

import android.content.Context;

import com.jallelix.games.input.InputSystem;
import com.jallelix.games.objects.TimeSystem;
import com.jallelix.games.opengl.GLActivity;
import com.jallelix.games.opengl.GameThread;
import com.jallelix.games.opengl.RenderSystem;
import com.jallelix.games.texture.TextureManager;
import com.jallelix.games.tilemap.BufferLibrary;
import com.jallelix.games.tilemap.CameraSystem;
import com.jallelix.games.tilemap.LevelSystem;

import java.io.InputStream;

public class Env {
	public static InputSystem mInputSystem;
	public static RenderSystem mRenderSystem;
	public static LevelSystem mLevelSystem;
	public static CameraSystem mCameraSystem;
	public static TextureManager mTextureManager;
	public static TimeSystem mTimeSystem;
	public static GLActivity mContext;
	public static Context mAplicationContext;
	public static GameThread mGameThread;
	public static boolean mSupportsVBOs;
	public static BufferLibrary mBufferLibrary;
	public static int scrWidth;
	public static int scrHeight;
	public static int realWidth;
	public static int realHeight;
	public static float scaledXRatio;
	public static float scaledYRatio;
	
	private Env() {}
	
	public static InputStream openRawRes(int aId) {
		// Requires mAplicationContext to be set first; the returned stream belongs to the caller,
		// who must close it.
		return mAplicationContext.getResources().openRawResource(aId);
	}

}
