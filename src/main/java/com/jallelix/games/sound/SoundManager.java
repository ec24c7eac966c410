package com.jallelix.games.sound;

import com.jallelix.games.common.Env;

import java.util.HashMap;

abstract class SoundManager 
{
	protected boolean mSoundEnabled;
	protected float mVolume = 1.0f;
	/**
	 * Maps resource id to whatever loadSound returns; each subclass must create it before load is
	 * called.
	 */
	protected HashMap mSoundsCache;
	
	public SoundManager()
	{
	}
	
	/**
	 * Loads the sound into the cache if sound is enabled and it is not cached yet
	 * @param resourceId Sound resource id
	 */
	public final void load(int resourceId)
	{
		if (!mSoundEnabled)
		{
			return;
		}
		
		// Already cached ids are not loaded again; sounds are skipped entirely when no application
		// context is set.
		if (!mSoundsCache.containsKey(resourceId))
		{
			if (Env.mAplicationContext != null)
			{
				Object sound = loadSound(resourceId);
				mSoundsCache.put(resourceId, sound);
			}
		}
	}
		
	protected abstract Object loadSound(int resourceId);
	public abstract void pauseAll();
	public abstract void resumeAll();
	public abstract void stopAll();	
	public abstract void destroy();
	
	/**
	 * Only changes the flag; already cached sounds are not loaded or released.
	 */
	final void setSoundEnable(boolean enable)
	{
		mSoundEnabled = enable;
	}
	
	public final boolean getSoundEnabled()
	{
		return mSoundEnabled;
	}
	
	public void setVolume(float volume)
	{
		mVolume = volume;
	}
	
	public float getVolume()
	{
		return mVolume;
	}
}
