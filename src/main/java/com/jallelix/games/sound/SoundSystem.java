/*
 * Static front for sound, holding one effects manager and one music manager created by init; until
 * init and after destroy, isInitialized turns every call into a no-op and the enable queries into
 * false. Both managers start with sound disabled, so load and play do nothing until setMusicEnable
 * or setSoundFXEnable passes true.
 */
package com.jallelix.games.sound;

public class SoundSystem 
{
	private static SoundFXManager mSoundFXManager;
	private static MusicManager mMusicManager;
	private static boolean isInitialized = false;
	
	public static void init()
	{
		mSoundFXManager = new SoundFXManager();
		mMusicManager = new MusicManager();
		
		isInitialized = true;
	}
	
	public static void destroy()
	{
		if (isInitialized)
		{
			mSoundFXManager.destroy();			
			mMusicManager.destroy();
			
			// Nulling the managers together with clearing the flag keeps later calls from reaching
			// released players.
			mSoundFXManager = null;
			mMusicManager = null;
			
			isInitialized = false;
		}
	}
	
	public static void loadMusic(int resourceId)
	{
		if (isInitialized)
			mMusicManager.load(resourceId);
	}

	public static void loadSoundFX(int resourceId)
	{
		if (isInitialized)
			mSoundFXManager.load(resourceId);
	}

	public static void stopMusic()
	{
		if (isInitialized)
			mMusicManager.stopAll();
	}
	
	public static void stopSoundFX()
	{
		if (isInitialized)
			mSoundFXManager.stopAll();
	}
	
	public static void stop()
	{
		if (isInitialized)
		{
			mMusicManager.stopAll();
			mSoundFXManager.stopAll();
		}
	}
	
	public static void pause()
	{
		if (isInitialized)
		{
			mMusicManager.pauseAll();
	    	mSoundFXManager.pauseAll();
		}
	}
	
	/**
	 * Only the music manager is asked to resume, unlike pause, which reaches both managers.
	 */
	public static void resume()
	{
		if (isInitialized)
		{
			mMusicManager.resumeAll();
		}
	}
	
	public static void setMusicEnable(boolean enable)
	{
		if (isInitialized)
		{
			mMusicManager.setSoundEnable(enable);
		}
	}
	
	public static void setSoundFXEnable(boolean enable)
	{
		if (isInitialized)
		{
			mSoundFXManager.setSoundEnable(enable);
		}
	}
	
	public static boolean isMusicEnable()
	{
		return isInitialized ? mMusicManager.mSoundEnabled : false;
	}
	
	public static boolean isSoundFxEnable()
	{
		return isInitialized ? mSoundFXManager.mSoundEnabled : false;
	}
	
	/**
	 * While a track is current the call is ignored, so stopMusic or pause must come first to
	 * switch tracks.
	 */
	public static void playMusic(int resourceId)
	{
		if (isInitialized)
		{
			mMusicManager.play(resourceId);
		}
	}
	
	public static void playSndFX(int resourceId, boolean allowRepetition)
	{
		if (isInitialized)
		{
			mSoundFXManager.play(resourceId, allowRepetition);
		}
	}

	public static void setSoundMusicVolume(float volume)
	{
		if (isInitialized)
		{
			mMusicManager.setVolume(volume);
		}
	}

	public static void setSoundFXVolume(float volume)
	{
		if (isInitialized)
		{
			mSoundFXManager.setVolume(volume);
		}
	}
}
