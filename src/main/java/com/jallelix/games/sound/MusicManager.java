/*
 * Plays at most one looping background track, keeping a MediaPlayer wrapper per resource id in the
 * inherited cache and remembering the current and previous track ids, with -1 meaning none. play
 * creates and starts a fresh player, pauseAll pauses whatever plays and moves the current id into
 * previousMusic, and resumeAll restarts that remembered player. stopAll and destroy stop, release
 * and drop every cached player, so a later resume finds nothing to restart.
 */
package com.jallelix.games.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.jallelix.games.common.Env;

import java.util.Collection;
import java.util.HashMap;

class MusicManager extends SoundManager {
	private static final String TAG = "MusicManager";

	/**
	 * Serves both as the "no track" value of currentMusic and previousMusic and, when passed to
	 * play, as a request to replay previousMusic.
	 */
	private static final int MUSIC_PREVIOUS = -1;
	private int currentMusic;
	private int previousMusic;

	public MusicManager() {
		currentMusic = MUSIC_PREVIOUS;
		previousMusic = MUSIC_PREVIOUS;
		mSoundsCache = new HashMap<Integer, Object>();
	}

	@Override
	protected Object loadSound(int resId) {
		GameMusicPlayer mp;
		mp = GameMusicPlayer.create(Env.mAplicationContext, resId);
		mp.setVolume(mVolume, mVolume);
		mp.setLooping(true);
		return mp;
	}

	public void play(int resId) {		
		play(resId, false);
	}

	private void play(int resId, boolean force) {
		// Without force, any current track (an id above -1) blocks the call, so a new track only
		// plays after pauseAll, stopAll or destroy has reset currentMusic to -1.
		if (!force && currentMusic > MUSIC_PREVIOUS) {
			return;
		}
		if (!mSoundEnabled) {
			return;
		}

		// Example: after pauseAll on track 5, play(-1) replays track 5; if no track has ever
		// played, previousMusic is -1, equals currentMusic, and the next check returns.
		if (resId == MUSIC_PREVIOUS)
			resId = previousMusic;

		if (currentMusic == resId)
			return;

		if (currentMusic != MUSIC_PREVIOUS) {
			previousMusic = currentMusic;
			pauseAll();
		}

		currentMusic = resId;

		// A fresh player is created on every play and replaces any cached player for the same id,
		// which is released, so load() results are not reused here.
		GameMusicPlayer music = (GameMusicPlayer) loadSound(resId);
		GameMusicPlayer replaced = (GameMusicPlayer) mSoundsCache.put(resId, music);
		if (replaced != null)
			replaced.release();
		music.start();
	}

	@Override
	public void pauseAll() {
		Collection<GameMusicPlayer> mps = mSoundsCache.values();

		for (GameMusicPlayer p : mps) {
			if (p.isPlaying()) {
				p.pause();
			}
		}

		if (currentMusic != MUSIC_PREVIOUS)
			previousMusic = currentMusic;

		currentMusic = MUSIC_PREVIOUS;
	}

	@Override
	public void resumeAll() {
		// Only the track that the last pauseAll left in previousMusic is restarted, while no track
		// is current, and it is current again; the isInPause flag, not MediaPlayer state, decides
		// whether it was paused.
		GameMusicPlayer p = (GameMusicPlayer) mSoundsCache.get(previousMusic);
		if (currentMusic == MUSIC_PREVIOUS && p != null && p.isInPause()) {
			p.start();
			currentMusic = previousMusic;
		}

		if (currentMusic != MUSIC_PREVIOUS)
			previousMusic = currentMusic;
	}

	@Override
	public void stopAll() {

		Collection<GameMusicPlayer> mps = mSoundsCache.values();

		for (GameMusicPlayer mp : mps) {
			if (mp != null) {
				try {
					if (mp.isPlaying()) {
						mp.stop();
					}
					mp.release();
				} catch (Exception ex) {

				}
			}
		}

		// Clearing the values view empties the cache itself; previousMusic still holds the last
		// id, but resumeAll then gets null for it and restarts nothing.
		mps.clear();

		if (currentMusic != MUSIC_PREVIOUS)
			previousMusic = currentMusic;

		currentMusic = MUSIC_PREVIOUS;
	}
	
	@Override
	public void destroy() {

		Collection<GameMusicPlayer> mps = mSoundsCache.values();

		for (GameMusicPlayer mp : mps) {
			if (mp != null) {
				try {
					if (mp.isPlaying()) {
						mp.stop();
					}
					mp.release();
				} catch (Exception ex) {

				}
			}
		}

		mps.clear();

		if (currentMusic != MUSIC_PREVIOUS)
			previousMusic = currentMusic;

		currentMusic = MUSIC_PREVIOUS;
	}

	@Override
	public void setVolume(float volume) {
		super.setVolume(volume);
		updateVolume(volume);
	}

	/**
	 * Paused players are updated too, so a resumed track uses the new volume; players created
	 * later take mVolume in loadSound.
	 */
	private void updateVolume(float volume) {
		try {
			Collection<GameMusicPlayer> mps = mSoundsCache.values();

			for (GameMusicPlayer p : mps) {
				p.setVolume(volume, volume);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Wraps a MediaPlayer with an isInPause flag that pause sets and start clears, which resumeAll
	 * reads.
	 */
	private static class GameMusicPlayer {
		private boolean isInPause;
		private MediaPlayer mPlayer;

		public void setLooping(boolean looping) {
			mPlayer.setLooping(looping);
		}

		public void setVolume(float leftVolume, float rightVolume) {
			mPlayer.setVolume(leftVolume, rightVolume);
		}

		public void release() {
			mPlayer.release();
		}

		public void stop() {
			mPlayer.stop();
		}

		public boolean isPlaying() {
			return mPlayer.isPlaying();
		}

		public static GameMusicPlayer create(Context context, int resid) {
			GameMusicPlayer musicPlayer = new GameMusicPlayer();
			musicPlayer.mPlayer = MediaPlayer.create(context, resid);
			return musicPlayer;
		}

		public void start() throws IllegalStateException {
			isInPause = false;
			mPlayer.start();
		}

		public void pause() throws IllegalStateException {
			mPlayer.pause();
			isInPause = true;
		}

		public boolean isInPause() {
			return isInPause;
		}

	}

}
