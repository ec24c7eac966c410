/*
 * Win or lose caption that grows as it moves and has a 3.4 lifetime; isAnimOver is true once
 * mIsAlive is false.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

public class WinLooseFontActor extends FontActor {

	public WinLooseFontActor(GSprite gSprite, float x, float y) {
		super(gSprite, x, y);
		setScale(0.5f, 0.5f);
		setLifeTime(3.4f);
		setVelocity(0, 120);
		setAcceleration(0, -10);
		mDrawPriority = DrawPriorities.WIN_LOOSE;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {

		// Grows each axis by timeDelta until it reaches 1.3, which takes timeDelta summing to
		// about 0.8 from 0.5; the last step may overshoot slightly.
		if (mScaleX < 1.3f) {
			mScaleX += timeDelta;
		}

		if (mScaleY < 1.3f) {
			mScaleY += timeDelta;
		}

		super.update(timeDelta, parent);

	}

	@Override
	public boolean isAnimOver() {
		return !mIsAlive;
	}

}
