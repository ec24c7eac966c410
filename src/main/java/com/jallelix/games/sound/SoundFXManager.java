package com.jallelix.games.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import com.jallelix.games.common.Env;

import java.util.HashMap;

/**
 * Short sound effects played through a SoundPool; the cache maps a resource id to its pool sound
 * id.
 */
class SoundFXManager extends SoundManager {
	private static final int MAX_STREAMS = 8;

	private final SoundPool mSoundPool;
	/** Last stream started for each resource id. */
	private final HashMap<Integer, Integer> mStreams = new HashMap<Integer, Integer>();

	public SoundFXManager() {
		// At most eight effects sound at once, on the music stream.
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		mSoundsCache = new HashMap<Integer, Integer>();
	}

	@Override
	protected Object loadSound(int resId) {
		return mSoundPool.load(Env.mAplicationContext, resId, 1);
	}

	/**
	 * Plays a loaded effect; without repetition a stream of the same effect still playing is
	 * stopped first.
	 */
	public void play(int resId, boolean allowRepetition) {
		final Integer soundId = (Integer) mSoundsCache.get(resId);
		if (!mSoundEnabled || soundId == null) {
			return;
		}

		// Only the latest stream of each effect is kept, so with repetition the older streams drop
		// out of the map and stopAll does not reach them.
		final Integer lastStream = mStreams.get(resId);
		if (!allowRepetition && lastStream != null) {
			// Stops the effect's previous stream, which may have finished already.
			mSoundPool.stop(lastStream);
		}
		mStreams.put(resId, mSoundPool.play(soundId, mVolume, mVolume, 1, 0, 1.0f));
	}

	@Override
	public void pauseAll() {
		mSoundPool.autoPause();
	}

	@Override
	public void resumeAll() {
		mSoundPool.autoResume();
	}

	@Override
	public void stopAll() {
		for (Integer stream : mStreams.values()) {
			mSoundPool.stop(stream);
		}
		mStreams.clear();
	}

	@Override
	public void destroy() {
		// Streams are stopped before the pool is released, and the cache is emptied because its
		// sound ids belong to the released pool.
		stopAll();
		mSoundPool.release();
		mSoundsCache.clear();
	}
}
