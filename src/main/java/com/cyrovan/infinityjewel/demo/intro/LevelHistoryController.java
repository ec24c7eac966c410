/*
 * Drives the story screens between play sessions by reading and changing the shared
 * GameEnv.mLevel. getCurrentConversation and getCurrentImageResource pick an IntroOutro by level
 * number and show its intro side during LEVEL_INTRO or MISSION_INTRO, and its outro side
 * otherwise. updateNextLeveState advances the level state, and after a win or loss it moves to the
 * next level and saves progress. changeScreen finishes the given activity and starts the screen
 * that the state calls for. Every method reads the level at call time, so results follow whatever
 * state the last call left.
 */
package com.cyrovan.infinityjewel.demo.intro;

import android.app.Activity;

import com.cyrovan.infinityjewel.demo.DataController;
import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.JewelApp;
import com.cyrovan.infinityjewel.demo.Level;
import com.cyrovan.infinityjewel.demo.Level.LevelState;
import com.cyrovan.infinityjewel.demo.R;
import com.cyrovan.infinityjewel.demo.intro.ConversationUtils.Conversation;
import com.cyrovan.infinityjewel.demo.intro.ConversationUtils.ConversationPage;
import com.cyrovan.infinityjewel.demo.screens.LoadLevelActivity;
import com.cyrovan.infinityjewel.demo.screens.ScreenBuyFullVersion;
import com.jallelix.games.app.IntentFactory;

public class LevelHistoryController {

	/**
	 * Private, so the only instance is the one Holder creates.
	 */
	private LevelHistoryController() {

	}

	/**
	 * The instance comes from Holder, which is created lazily on first getInstance call.
	 */
	public static LevelHistoryController getInstance() {
		return Holder.instance;
	}

	private static class Holder {
		public static LevelHistoryController instance = new LevelHistoryController();
	}

	/**
	 * Builds a one-page Conversation from the intro or outro text of the current IntroOutro; a new
	 * object is returned on every call.
	 */
	public Conversation getCurrentConversation() {

		String text;

		if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_INTRO || GameEnv.mLevel.getLevelState() == LevelState.MISSION_INTRO) {
			text = getCurrentIntroOutro().getIntroText();
		} else {
			text = getCurrentIntroOutro().getOutroText();
		}

		Conversation conversation = new Conversation();
		ConversationPage conversationPage = new ConversationPage();
		conversationPage.text = text;
		conversation.pages.add(conversationPage);

		return conversation;
	}

	/**
	 * Uses the same state split as getCurrentConversation, so the text and the image match when
	 * both are read in the same state.
	 */
	public int getCurrentImageResource() {

		if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_INTRO || GameEnv.mLevel.getLevelState() == LevelState.MISSION_INTRO) {
			return getCurrentIntroOutro().getIntroImage();
		} else {
			return getCurrentIntroOutro().getOutroImage();
		}

	}

	/**
	 * Creates a new, stateless IntroOutro on each call; its texts read GameEnv.mLevel when asked,
	 * not when created. GAME_END is not listed, so it falls to History, whose intro text there is
	 * TEXT_YOU_WIN.
	 */
	private IntroOutro getCurrentIntroOutro() {

		IntroOutro introOutro;

		// The game intro and outro and any unlisted number use History; levels 1 to 4 map to their
		// missions.
		int levelNumber = GameEnv.mLevel.getLevelNumber();

		switch (levelNumber) {
			case Level.GAME_INTRO:
				introOutro = new History();
				break;
			case Level.LEVEL_1:
				introOutro = new Mission_1();
				break;
			case Level.LEVEL_2:
				introOutro = new Mission_2();
				break;
			case Level.LEVEL_3:
				introOutro = new Mission_3();
				break;
			case Level.LEVEL_4:
				introOutro = new Mission_4();
				break;
			case Level.GAME_OUTRO:
				introOutro = new History();
				break;

			default:
				introOutro = new History();
				break;
		}
		return introOutro;
	}

	/**
	 * Sends the player on from a story screen. A sub-level above 1 always leads to
	 * ScreenBuyFullVersion, whatever the state; otherwise the state picks the next activity.
	 */
	public void changeScreen(Activity activity) {

		// Read before the intro branch may change the level number, so the check against GAME_END
		// uses the value at entry.
		int levelNumber = GameEnv.mLevel.getLevelNumber();

		if (GameEnv.mLevel.getSubleLevelNumber() > 1) {
			IntentFactory.startIntent(activity, ScreenBuyFullVersion.class);
			activity.finish();
		} else {
			switch (GameEnv.mLevel.getLevelState()) {
				case LEVEL_GAME_PLAY:
					IntentFactory.startIntent(activity, LoadLevelActivity.class);
					activity.finish();
					return;
				// Example: at GAME_INTRO in LEVEL_INTRO with lives left, the level becomes
				// LEVEL_1, SUB_LEVEL_1 and IntroActivity starts, since the entry value GAME_INTRO
				// is not GAME_END; a conversation read afterwards comes from Mission_1's
				// LEVEL_INTRO text.
				case LEVEL_INTRO:
				case MISSION_INTRO:
					// Leaving the story intro moves on to the first sub-level of level 1.
					if (GameEnv.mLevel.getLevelNumber() == Level.GAME_INTRO) {
						GameEnv.mLevel.setLevelNumber(Level.LEVEL_1);
						GameEnv.mLevel.setSubLevelNumber(Level.SUB_LEVEL_1);
					}

					// The activity is finished before deciding what follows, so with no lives, or
					// at GAME_END, no new screen is started here.
					activity.finish();

					// With no lives left the level is lost instead of opening the next intro;
					// the game end is won instead.
					if (GameEnv.mLevel.getLifes() > 0) {
						if (levelNumber != Level.GAME_END) {
							IntentFactory.startIntent(activity, IntroActivity.class);
						} else {
							GameEnv.mLevel.winLevel();
						}
					} else {
						GameEnv.mLevel.looseLevel();
					}
					break;
				case LEVEL_WIN:
					IntentFactory.startIntent(activity, IntroActivity.class);
					activity.finish();
					break;
				case LEVEL_LOOSE:
					IntentFactory.startIntent(activity, IntroActivity.class);
					activity.finish();
					break;
				// Other states leave the activity open and start nothing.
				default:
					break;
			}
		}

	}

	/**
	 * Moves GameEnv.mLevel to the state that follows the current one: LEVEL_INTRO goes to
	 * MISSION_INTRO, MISSION_INTRO goes to LEVEL_GAME_PLAY, and a win or loss goes to the next
	 * level's intro. Game play is left unchanged.
	 */
	public void updateNextLeveState() {

		int levelNumber = GameEnv.mLevel.getLevelNumber();
		int subLevelNumber = GameEnv.mLevel.getSubleLevelNumber();

		switch (GameEnv.mLevel.getLevelState()) {
			case LEVEL_GAME_PLAY:
				break;
			// At GAME_INTRO neither branch matches, so the state stays LEVEL_INTRO; it is
			// changeScreen that moves that case to LEVEL_1.
			case LEVEL_INTRO:
				// The game intro and outro do not lead into a mission intro; the outro is moved to
				// GAME_END, which changeScreen treats as the end.
				if (levelNumber != Level.GAME_INTRO && levelNumber != Level.GAME_OUTRO) {
					GameEnv.mLevel.setLevelState(LevelState.MISSION_INTRO);
				} else if (levelNumber == Level.GAME_OUTRO) {
					GameEnv.mLevel.setLevelNumber(Level.GAME_END);
				}
				break;
			case MISSION_INTRO:
				GameEnv.mLevel.setLevelState(LevelState.LEVEL_GAME_PLAY);
				break;
			case LEVEL_WIN:
			case LEVEL_LOOSE:
				// Both win and loss pass through here; saveProgress is called after
				// updateNextLevel and before the state below is set.
				GameEnv.mLevel.updateNextLevel();
				DataController.getInstance().saveProgress();
				// The first sub-level after advancing means a new level, which starts with its
				// level intro; otherwise the next mission intro follows.
				if (GameEnv.mLevel.getSubleLevelNumber() != Level.SUB_LEVEL_1) {
					GameEnv.mLevel.setLevelState(LevelState.MISSION_INTRO);
				} else {
					GameEnv.mLevel.setLevelState(LevelState.LEVEL_INTRO);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Story content for one level: intro text and image for the LEVEL_INTRO and MISSION_INTRO
	 * states, and outro text and image for the others, as chosen by getCurrentConversation and
	 * getCurrentImageResource.
	 */
	private static abstract class IntroOutro {

		abstract String getIntroText();

		abstract int getIntroImage();

		abstract String getOutroText();

		abstract int getOutroImage();

	}

	private static class Mission_1 extends IntroOutro {

		/**
		 * LEVEL_INTRO gives the mission's story text. Any other state gives the sub-mission text
		 * with %N replaced by the score to reach, so a target of 5000 reads 5000 there.
		 */
		@Override
		String getIntroText() {

			if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_INTRO) {
				return JewelApp.getInstance().getString(R.string.TEXT_MISSION_1_VENUS_INTRO);
			} else {
				return JewelApp.getInstance().getString(R.string.TEXT_SUB_MISSION_INTRO).replace("%N", "" + GameEnv.mLevel.getScoreToReach());
			}

		}

		@Override
		int getIntroImage() {
			return R.drawable.anim_lvl1_intro;
		}

		/**
		 * In LEVEL_WIN, sub-levels below 4 report a finished sub-mission and 4 or more the whole
		 * mission. In any other state, more than one life gives TEXT_GAME_LOOSE and one or fewer
		 * gives TEXT_GAME_OVER.
		 */
		@Override
		String getOutroText() {

			if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_WIN) {
				if (GameEnv.mLevel.getSubleLevelNumber() < 4) {
					return JewelApp.getInstance().getString(R.string.TEXT_SUB_MISSION_COMPLETED);
				} else {
					return JewelApp.getInstance().getString(R.string.TEXT_MISSION_COMPLETED);
				}
			}

			if (GameEnv.mLevel.getLifes() > 1) {
				return JewelApp.getInstance().getString(R.string.TEXT_GAME_LOOSE);
			} else {
				return JewelApp.getInstance().getString(R.string.TEXT_GAME_OVER);
			}
		}

		@Override
		int getOutroImage() {
			return R.drawable.anim_lvl1_end;
		}

	}

	/**
	 * Same text rules as Mission_1, with level 2's story text and images.
	 */
	private static class Mission_2 extends IntroOutro {

		@Override
		String getIntroText() {

			if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_INTRO) {
				return JewelApp.getInstance().getString(R.string.TEXT_MISSION_2_JUPITER_INTRO);
			} else {
				return JewelApp.getInstance().getString(R.string.TEXT_SUB_MISSION_INTRO).replace("%N", "" + GameEnv.mLevel.getScoreToReach());
			}
		}

		@Override
		int getIntroImage() {
			return R.drawable.anim_lvl2_intro;
		}

		@Override
		String getOutroText() {
			if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_WIN) {
				if (GameEnv.mLevel.getSubleLevelNumber() < 4) {
					return JewelApp.getInstance().getString(R.string.TEXT_SUB_MISSION_COMPLETED);
				} else {
					return JewelApp.getInstance().getString(R.string.TEXT_MISSION_COMPLETED);
				}
			}

			if (GameEnv.mLevel.getLifes() > 1) {
				return JewelApp.getInstance().getString(R.string.TEXT_GAME_LOOSE);
			} else {
				return JewelApp.getInstance().getString(R.string.TEXT_GAME_OVER);
			}
		}

		@Override
		int getOutroImage() {
			return R.drawable.anim_lvl2_end;
		}
	}

	/**
	 * Same rules as Mission_1, with level 3's story text and images.
	 */
	private static class Mission_3 extends IntroOutro {

		@Override
		String getIntroText() {

			if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_INTRO) {
				return JewelApp.getInstance().getString(R.string.TEXT_MISSION_3_SATURN_INTRO);
			} else {
				return JewelApp.getInstance().getString(R.string.TEXT_SUB_MISSION_INTRO).replace("%N", "" + GameEnv.mLevel.getScoreToReach());
			}
		}

		@Override
		int getIntroImage() {
			return R.drawable.anim_lvl3_intro;
		}

		@Override
		String getOutroText() {

			if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_WIN) {
				if (GameEnv.mLevel.getSubleLevelNumber() < 4) {
					return JewelApp.getInstance().getString(R.string.TEXT_SUB_MISSION_COMPLETED);
				} else {
					return JewelApp.getInstance().getString(R.string.TEXT_MISSION_COMPLETED);
				}
			}

			if (GameEnv.mLevel.getLifes() > 1) {
				return JewelApp.getInstance().getString(R.string.TEXT_GAME_LOOSE);
			} else {
				return JewelApp.getInstance().getString(R.string.TEXT_GAME_OVER);
			}
		}

		@Override
		int getOutroImage() {
			return R.drawable.anim_lvl3_end;
		}
	}

	/**
	 * Same rules as Mission_1, with level 4's story text and images.
	 */
	private static class Mission_4 extends IntroOutro {

		@Override
		String getIntroText() {

			if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_INTRO) {
				return JewelApp.getInstance().getString(R.string.TEXT_MISSION_4_PLUTO_INTRO);
			} else {
				return JewelApp.getInstance().getString(R.string.TEXT_SUB_MISSION_INTRO).replace("%N", "" + GameEnv.mLevel.getScoreToReach());
			}
		}

		@Override
		int getIntroImage() {
			return R.drawable.anim_lvl4_intro;
		}

		@Override
		String getOutroText() {

			if (GameEnv.mLevel.getLevelState() == LevelState.LEVEL_WIN) {
				if (GameEnv.mLevel.getSubleLevelNumber() < 4) {
					return JewelApp.getInstance().getString(R.string.TEXT_SUB_MISSION_COMPLETED);
				} else {
					return JewelApp.getInstance().getString(R.string.TEXT_MISSION_COMPLETED);
				}
			}

			if (GameEnv.mLevel.getLifes() > 1) {
				return JewelApp.getInstance().getString(R.string.TEXT_GAME_LOOSE);
			} else {
				return JewelApp.getInstance().getString(R.string.TEXT_GAME_OVER);
			}
		}

		@Override
		int getOutroImage() {
			return R.drawable.anim_lvl4_end;
		}
	}

	/**
	 * Used for the game intro, the game outro and any level number without a mission; its images
	 * are fixed whatever the text.
	 */
	private static class History extends IntroOutro {

		@Override
		String getIntroText() {

			// At the game intro this is the story intro; any other level using History shows the
			// win text.
			if (GameEnv.mLevel.getLevelNumber() == Level.GAME_INTRO) {
				return JewelApp.getInstance().getString(R.string.TEXT_STORY_INTRO);
			} else {
				return JewelApp.getInstance().getString(R.string.TEXT_YOU_WIN);
			}
		}

		@Override
		int getIntroImage() {
			return R.drawable.anim_story_intro;
		}

		/**
		 * Outro text is TEXT_MISSION_COMPLETED in every state, shown with level 1's end image.
		 */
		@Override
		String getOutroText() {
			return JewelApp.getInstance().getString(R.string.TEXT_MISSION_COMPLETED);
		}

		@Override
		int getOutroImage() {
			return R.drawable.anim_lvl1_end;
		}
	}

}
