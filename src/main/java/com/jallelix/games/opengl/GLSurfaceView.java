package com.jallelix.games.opengl;

import android.content.Context;
import android.util.AttributeSet;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL surface (layout main); its renderer is also told when the surface is lost and
 * when the GL thread shuts down.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	/**
	 * A renderer for this view must also implement these two callbacks.
	 */
	public interface Renderer extends android.opengl.GLSurfaceView.Renderer {
		void onSurfaceLost();

		void onShutdown(GL10 gl);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
