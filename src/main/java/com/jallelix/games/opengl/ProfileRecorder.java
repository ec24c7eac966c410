package com.jallelix.games.opengl;

/**
 * Frame timings in milliseconds per slot (0 draw, 1 page flip, 2 sim, 3 frame).
 */
public class ProfileRecorder {
	/**
	 * One recorder shared by the whole game.
	 */
	public static final ProfileRecorder sSingleton = new ProfileRecorder();

	private static final int SLOT_COUNT = 4;

	private final long[] mTotalTime = new long[SLOT_COUNT];
	private final long[] mMinTime = new long[SLOT_COUNT];
	private final long[] mMaxTime = new long[SLOT_COUNT];
	private final int[] mCount = new int[SLOT_COUNT];

	public void resetAll() {
		for (int i = 0; i < SLOT_COUNT; i++) {
			mTotalTime[i] = 0;
			mMinTime[i] = 0;
			mMaxTime[i] = 0;
			mCount[i] = 0;
		}
	}

	/**
	 * 0 while nothing was recorded in the slot.
	 */
	public long getAverageTime(int slot) {
		// Integer division truncates: a total of 10 over 3 frames gives 3.
		return mCount[slot] > 0 ? mTotalTime[slot] / mCount[slot] : 0;
	}

	public long getMinTime(int slot) {
		return mMinTime[slot];
	}

	public long getMaxTime(int slot) {
		return mMaxTime[slot];
	}
}
