/*
 * Caches Texture objects by integer key, loading each from a raw resource or a supplied bitmap,
 * and deletes all their GL textures in one pass. Resource ids and dynamic ids share one map, so
 * equal keys replace each other.
 */
package com.jallelix.games.texture;

import android.graphics.Bitmap;

import com.jallelix.games.core.GLib;

import java.util.Collection;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {
	private static final String TAG = "TextureManager";
	private HashMap<Integer, Texture> mTextures;

	public TextureManager() 
	{
		GLib.Log(TAG, "TextureManager");
		mTextures = new HashMap<Integer, Texture>();
	}

	public Texture loadTexture(GL10 gl, int resourceID) 
	{
		GLib.Log(TAG, "loadTexture");
		Texture t = mTextures.get(resourceID);
		
		if (t == null)
		{
			t = new Texture();
		}
		
		// An existing entry is loaded again into the same Texture object, which gets a freshly
		// generated GL name.
		t.load(gl, resourceID);
		mTextures.put(resourceID, t);
		
		return t;
	}
	
	public Texture loadTexture(GL10 gl, int dinamicID, Bitmap bitMap) 
	{
		GLib.Log(TAG, "loadTexture");
	    Texture t = mTextures.get(dinamicID);

		if (t == null)
		{
			t = new Texture();
		}

		t.load(gl, bitMap);
		mTextures.put(dinamicID, t);
		
		return t;
	}

	public void unloadAllTexture(GL10 gl) 
	{
		GLib.Log(TAG, "unloadAllTexture");
		// Entries stay in the map after unloading, so getTexture still returns them.
		Collection<Texture> values = mTextures.values();
		for (Texture texture : values) 
		{
			texture.unload(gl);
		}
	}

	public Texture getTexture(int resourceID) 
	{
		return mTextures.get(resourceID);
	}
}
