/*
 * Host stand-in, not the phone's GL: Robolectric never gives a GLSurfaceView a surface, so this
 * shadow drives the renderer itself on a thread of its own, with a GL that does nothing.
 */
package com.cyrovan.infinityjewel.demo.host;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * setRenderer calls onSurfaceCreated and onSurfaceChanged once, then onDrawFrame about every
 * 16 ms until the view is paused or detached; onResume draws again.
 */
@Implements(GLSurfaceView.class)
public class ShadowGameSurface extends ShadowGLSurfaceView {
	/** Every call does nothing and returns its type's default: 0 is GL_NO_ERROR. */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == boolean.class)
					return false;
				if (type == float.class)
					return 0f;
				if (type == long.class)
					return 0L;
				if (type == int.class)
					return 0;
				return method.getName().equals("toString") ? "GL stand-in" : null;
			});

	@RealObject
	private GLSurfaceView mView;
	private GLSurfaceView.Renderer mRenderer;
	private boolean mSurfaceCreated;
	private volatile boolean mRunning;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		// There is no check for a second call here, unlike GLSurfaceView, which throws
		// IllegalStateException once a renderer is set.
		mRenderer = renderer;
		startDrawing();
	}

	@Implementation
	@Override
	protected void onResume() {
		if (mRenderer != null)
			startDrawing();
	}

	@Implementation
	@Override
	protected void onPause() {
		mRunning = false;
	}

	private synchronized void startDrawing() {
		if (mRunning)
			return;
		mRunning = true;
		final boolean createSurface = !mSurfaceCreated;
		mSurfaceCreated = true;
		Thread thread = new Thread(() -> draw(createSurface), "GLThread");
		thread.setDaemon(true);
		thread.start();
	}

	private void draw(boolean createSurface) {
		if (createSurface) {
			DisplayMetrics dm = mView.getResources().getDisplayMetrics();
			mRenderer.onSurfaceCreated(GL, null);
			mRenderer.onSurfaceChanged(GL, dm.widthPixels, dm.heightPixels);
		}
		boolean attached = false;
		while (mRunning && (!attached || mView.isAttachedToWindow())) {
			attached |= mView.isAttachedToWindow();
			mRenderer.onDrawFrame(GL);
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
