/*
 * Robolectric tests of the high score list, name entry and the buy screen. rows turns each list
 * row into "name score avatar", so expected lists compare as strings. Name entry is checked end to
 * end: an empty name is refused, while a given name is saved and appears in the list read after a
 * reset. The buy screen test checks that back is ignored and that each button closes the screen.
 */
package com.cyrovan.infinityjewel.demo;

import static com.cyrovan.infinityjewel.demo.TestApp.next;
import static com.cyrovan.infinityjewel.demo.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrovan.infinityjewel.demo.screens.ScreenBuyFullVersion;
import com.cyrovan.infinityjewel.demo.screens.ScreenEnterName;
import com.cyrovan.infinityjewel.demo.screens.ScreenHighScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoresAndNameTest {

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
	}

	private static List<String> rows(ScreenHighScore scores) {
		ListView list = scores.findViewById(R.id.listHighscores);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The avatar number depends on the avatar drawables having consecutive ids from
			// avatar_01, so avatar_01 gives 1. In the expected lists this number matches the row's
			// rank.
			int avatar = shadowOf(((ImageView) row.findViewById(R.id.highscoreAvatarImage)).getBackground()).getCreatedFromResId();
			rows.add(((TextView) row.findViewById(R.id.highscorePlayerName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.highscoreReached)).getText() + " " + (avatar - R.drawable.avatar_01 + 1));
		}
		return rows;
	}

	@Test
	public void highScoresListTheSeededHistoryBestFirst() {
		// With no entries of their own, the list shows three seeded John scores, highest first.
		assertEquals(List.of("John 3600 1", "John 2700 2", "John 1800 3"), rows(start(ScreenHighScore.class)));
	}

	@Test
	public void enteredNameIsSavedInTheHistoryAndReadAtTheNextStart() throws Exception {
		TestApp.newGame();
		// Gives the new player a score of 3000, so the name entered has a score to save.
		DataController.getInstance().getCurrentProfile().setHighscore(3000);

		ScreenEnterName enter = start(ScreenEnterName.class);
		enter.findViewById(R.id.btn_enter_name_ok).performClick();
		// OK with an empty field keeps the screen open and starts nothing.
		assertFalse(enter.isFinishing());
		assertNull(next(enter));

		((EditText) enter.findViewById(R.id.enter_name_text)).setText("Ann");
		enter.findViewById(R.id.btn_enter_name_ok).performClick();
		assertTrue(enter.isFinishing());
		assertEquals(ScreenHighScore.class, next(enter));

		// reset reads storage again. The game in progress is no longer there, but Ann's 3000 is,
		// ranked between 3600 and 2700.
		TestApp.reset();
		assertFalse(DataController.getInstance().hasProgress());
		assertEquals(List.of("John 3600 1", "Ann 3000 2", "John 2700 3", "John 1800 4"), rows(start(ScreenHighScore.class)));
	}

	@Test
	public void buyFullVersionOpensTheStoreOrClosesButIgnoresBack() {
		ScreenBuyFullVersion buy = start(ScreenBuyFullVersion.class);
		// Back is ignored, so the buy screen stays open until one of its buttons is pressed.
		buy.onBackPressed();
		assertFalse(buy.isFinishing());
		buy.findViewById(R.id.fv_go).performClick();
		Intent store = shadowOf(buy).getNextStartedActivity();
		assertEquals("market://details?id=com.cyrovan.infinityjewel", store.getDataString());
		assertTrue(buy.isFinishing());

		buy = start(ScreenBuyFullVersion.class);
		buy.findViewById(R.id.fv_no_thanks).performClick();
		assertTrue(buy.isFinishing());
		// No thanks closes the screen without starting any other screen.
		assertNull(next(buy));
	}
}
