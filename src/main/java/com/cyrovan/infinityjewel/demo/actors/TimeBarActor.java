/*
 * Picks the time bar's sprite frame from GameEnv.mLevel's remaining time on every update.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.Level;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

public class TimeBarActor extends GActor {

	public TimeBarActor(GSprite gSprite, float x, float y) {
		super(gSprite, x, y);
		setDrawPriority(DrawPriorities.MOVE_ARROWS);
		setFrame(0);
	}

	/**
	 * Takes a fraction, not a percent: 0.5 / (1/13) = 6.5, cut to 6, gives frame 13 - 6 - 1 = 6. A
	 * value of 0.95 gives frame 0, 0.01 gives 12 and exactly 0 gives 13, while 1 or more and
	 * negatives keep frame 0.
	 */
	public void setRemainingTimePercent(float percent) {

		int frame = 0;
		// 13 frames, each covering an equal share of the remaining time
		float frameStep = 100 / 1300f;

		if (percent > 0 && percent < 1) {
			frame = (int) (percent / frameStep);
			frame = 13 - frame - 1;

		} else if (percent == 0) {
			frame = 13;
		}

		setFrame(frame);
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {
		// A full bar is the level's whole LEVEL_INITIAL_TIME.
		setRemainingTimePercent(GameEnv.mLevel.getRemainingTime() / (float) Level.LEVEL_INITIAL_TIME);
		super.update(timeDelta, parent);
	}

}
