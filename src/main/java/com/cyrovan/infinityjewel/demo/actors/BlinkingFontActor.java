/*
 * Font actor whose opacity rises and falls between 0.1 and 1.0, changing by dt each update, so one
 * full blink cycle lasts about 1.8 seconds.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

public class BlinkingFontActor extends FontActor {

	private boolean mIncreaseOpacity;

	public BlinkingFontActor(GSprite sprite, float x, float y) {
		super(sprite, x, y);
		setOpacity(0.1f);
		mIncreaseOpacity = true;
	}

	@Override
	public void update(float dt, BaseObject parentObj) {
		if (mIncreaseOpacity) {
			// The ramp turns only after a bound is crossed, so opacity can overshoot 1.0 or dip
			// under 0.1 by up to one frame's dt.
			mOpacity += dt;
			if (mOpacity >= 1.0f) {
				mIncreaseOpacity = false;
			}
		} else {
			mOpacity -= dt;
			if (mOpacity <= 0.1f) {
				mIncreaseOpacity = true;
			}
		}
		super.update(dt, parentObj);
	}

}
