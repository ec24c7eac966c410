/*
 * Draws the HUD score line. Each update rebuilds the text from a label read once at construction
 * plus the current score of the shared GameEnv.mLevel, then passes it to FontActor.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.JewelApp;
import com.cyrovan.infinityjewel.demo.R;
import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

public class ScoreFontActor extends FontActor {

	/**
	 * Localized SCORE label with ": " appended, fetched only in the constructor.
	 */
	private final String mScoreText;
	private final StringBuilder mSb;

	public ScoreFontActor(GSprite gSprite, float x, float y) {
		super(gSprite, x, y);

		setAlign(GSprite.LEFT_TOP);
		setScale(0.75f, 0.75f);
		setDrawPriority(DrawPriorities.HUD_TIMER);

		mScoreText = JewelApp.getInstance().getText(R.string.SCORE) + ": ";
		mSb = new StringBuilder();

	}

	@Override
	public void update(float timeDelta, BaseObject parent) {

		if (mSb.length() > 0) {
			mSb.delete(0, mSb.length());
		}

		mSb.append(mScoreText);
		mSb.append(GameEnv.mLevel.getScore());

		setText(mSb.toString());

		super.update(timeDelta, parent);

	}

}
