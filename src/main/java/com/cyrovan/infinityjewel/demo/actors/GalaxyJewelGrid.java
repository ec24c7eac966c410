/*
 * Concrete grid for this game that builds and deals gems, special items and floating score text,
 * and awards points. Gems always get one of the six plain colours. Special items get any of the
 * six item classes, and lasers get their own sprite sheet. initBonusItem and initGemScoreItem add
 * to the level score, and getSpecialItemRemovedGems reports how many cells a destroyed special
 * item cleared.
 */
package com.cyrovan.infinityjewel.demo.actors;

import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.R;
import com.cyrovan.infinityjewel.demo.logic.GemActor;
import com.cyrovan.infinityjewel.demo.logic.JewelGrid;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.FontActor;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;

public class GalaxyJewelGrid extends JewelGrid {

	private static final int GEM_SCORE = 10;

	public GalaxyJewelGrid(GameWorld lGameWorld, int rows, int cols) {
		super(lGameWorld, rows, cols);
	}

	@Override
	protected GemActor createNewGem() {
		return new GalaxyGemActor(this, mGameWorld.getSpriteFromCache(R.raw.jewels));
	}

	@Override
	protected GemActor createNewSpecialItem() {
		return new GalaxySpecialItemActor(this, mGameWorld.getSpriteFromCache(R.raw.items));
	}

	@Override
	protected void initGem(GemActor gem, int col, int row) {
		// nextInt(1000) % 6 gives 0..5, so only plain colours are dealt and super gems never come
		// from here. Because 1000 = 6 × 166 + 4, classes 0..3 are slightly likelier (167 in 1000
		// against 166).
		int gemClass = RANDOM.nextInt(1000) % 6 + GalaxyGemActor.GEM_BLUE;
		if (gemClass >= GalaxyGemActor.GEM_COUNT) gemClass = 0;
		gem.reset();
		gem.setGemClass(gemClass);
		gem.setState(GemActor.GemState.IDLE);
	}

	@Override
	protected void initSpecialItem(GemActor specialItem, int col, int row) {
		int gemClass = RANDOM.nextInt(1000) % 6 + GalaxySpecialItemActor.ITEM_JOKER;
		if (gemClass >= GalaxySpecialItemActor.ITEMS_COUNT) gemClass = 0;
		specialItem.reset();
		specialItem.setGemClass(gemClass);
		// The sprite is set in both branches, so a recycled item that was a laser goes back to the
		// items sheet.
		if (gemClass == GalaxySpecialItemActor.ITEM_LASER)
			specialItem.setSprite(mGameWorld.getSpriteFromCache(R.raw.lazer_explotion));
		else
			specialItem.setSprite(mGameWorld.getSpriteFromCache(R.raw.items));
		specialItem.setState(GemActor.GemState.IDLE);
	}

	@Override
	protected GameObject createNewBonusItem() {
		return new BonusFontActor(this, mGameWorld.getSpriteFromCache(
				R.raw.font_gameplay_blue));
	}

	@Override
	protected void initBonusItem(FontActor bonusItem, int matchSize) {
		int score = 0;
		// The score grows as a triangular sum, 10 × n(n+1)/2: a match of 3 scores 60, 4 scores
		// 100, and 5 scores 150. Only a match of 4 or more gets text here, with EXCELLENT for
		// exactly 4 and AWESOME above that, plus a larger scale and a life time of 1.4.
		for (int i = 1; i <= matchSize; i++)
			score += (i * GEM_SCORE);
		GameEnv.mLevel.addScore(score);
		// bonuses
		if (matchSize >= 4) {
			String text = Env.mAplicationContext
					.getString(R.string.TEXT_EXCELLENT);
			if (matchSize > 4) {
				text = Env.mAplicationContext
						.getString(R.string.TEXT_AWESOME);
			}
			bonusItem.setText(text);
			bonusItem.setLifeTime(1.4F);
			bonusItem.setScale(1.4F, 1.4F);
		}
	}

	@Override
	protected void initGemScoreItem(FontActor bonusItem, GemActor gem) {
		GameEnv.mLevel.addScore(GEM_SCORE);
		bonusItem.setText(String.valueOf(GEM_SCORE));
		bonusItem.setScale(0.8F, 0.8F);
	}

	@Override
	protected int getSpecialItemRemovedGems(GemActor specialItem) {
		return (specialItem != null &&
				specialItem.getType() == OBJ_TYPE_SPECIAL_ITEM) ?
				((GalaxySpecialItemActor)specialItem).getRemovedGems() : 0;
	}


}
