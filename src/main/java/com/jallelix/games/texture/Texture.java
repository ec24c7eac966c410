/*
 * Uploads an Android bitmap, decoded from a raw resource or passed in, into a new OpenGL ES 2D
 * texture and keeps its GL name and pixel size. The resource overload decodes a bitmap and hands
 * it to the bitmap overload, which creates the name, sets filtering, wrapping and crop, uploads
 * the pixels and recycles the bitmap. bind and unload use the stored name, so they mean something
 * only after a load.
 */
package com.jallelix.games.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;

import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class Texture {
	private static final String TAG = "Texture";

	/**
	 * The GL texture Id.
	 */
	private int mTextureId;
	private int mWidth;
	private int mHeight;

	/**
	 * Shared by every instance; each constructor call sets it to RGB_565, which decodes without an
	 * alpha channel.
	 */
	private static final BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

	/* package */Texture() {
		sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	void load(GL10 gl, int resourceID) {
		// The stream is closed in the finally block even if decoding throws; a failure to close is
		// only printed.
		InputStream is = Env.mContext.getResources().openRawResource(resourceID);

		Bitmap bitmap;

		try {
			bitmap = BitmapFactory.decodeStream(is, null, sBitmapOptions);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		load(gl, bitmap);
	}

	/**
	 * Takes ownership of the bitmap, which is recycled at the end, so callers must not use it
	 * afterwards; the context must also be a GL11.
	 */
	void load(GL10 gl, Bitmap bitmap) {
		int textureID;
		int[] textureNameWorkspace;
		int[] cropWorkspace;

		textureNameWorkspace = new int[1];

		gl.glGenTextures(1, textureNameWorkspace, 0);
		int error = gl.glGetError();

		if (error != GL10.GL_NO_ERROR) {
			// The trailing number tells which step failed: 1 for name generation, 2 for binding, 3
			// for the pixel upload.
			GLib.Error(TAG, "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + 1);
		}

		assert (error == GL10.GL_NO_ERROR);

		textureID = textureNameWorkspace[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);

		error = gl.glGetError();

		if (error != GL10.GL_NO_ERROR) {
			GLib.Error(TAG, "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + 2);
		}

		assert (error == GL10.GL_NO_ERROR);

		// Linear filter
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		// Clamp texture coords to the edges of the texture
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		error = gl.glGetError();
		
		if (error != GL10.GL_NO_ERROR) {
			GLib.Error(TAG, "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + 3);
		}

		assert (error == GL10.GL_NO_ERROR);

		cropWorkspace = new int[4];
		cropWorkspace[0] = 0;
		// The crop origin sits at v equal to the bitmap height with a negative height, so
		// draw-texture calls read the image with its vertical axis flipped.
		cropWorkspace[1] = bitmap.getHeight();
		cropWorkspace[2] = bitmap.getWidth();
		cropWorkspace[3] = -bitmap.getHeight();
		
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropWorkspace, 0);

		mTextureId = textureID;
		// Width and height are kept so TextureRegion can turn pixel coordinates into texture
		// coordinates.
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
		
		bitmap.recycle();
		
		error = gl.glGetError();

		if (error != GL10.GL_NO_ERROR) {
			GLib.Error(TAG, "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + "");
		}

		assert (error == GL10.GL_NO_ERROR);
	}

	public void bind(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
	}

	/* package */void unload(GL10 gl) {
		gl.glBindTexture( GL10.GL_TEXTURE_2D, mTextureId );
		int[] textures = {mTextureId};
		gl.glDeleteTextures( 1, textures, 0 );
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}	
}
