/*
 * Shows one screen of the story: the image and the conversation that LevelHistoryController
 * currently holds, starting on the first page. Each press of next shows the following page. A
 * press on the last page asks the controller to advance the story state and then to change screen,
 * in that order.
 */
package com.cyrovan.infinityjewel.demo.intro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrovan.infinityjewel.demo.R;
import com.cyrovan.infinityjewel.demo.intro.ConversationUtils.Conversation;
import com.cyrovan.infinityjewel.demo.screens.BaseScreen;

/**
 * Story, mission and outro screen: shows the current image and conversation of
 * LevelHistoryController; next turns the pages, then moves the story on.
 */
public class IntroActivity extends BaseScreen {

	private Conversation mConversation;
	/**
	 * Index of the page on screen. It starts at 0, which matches the page set in onCreate.
	 */
	private int mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_intro_layout);

		final LevelHistoryController history = LevelHistoryController.getInstance();
		((ImageView) findViewById(R.id.introImage)).setImageResource(history.getCurrentImageResource());
		mConversation = history.getCurrentConversation();
		final TextView text = (TextView) findViewById(R.id.typewritertext);
		// Page 0 is read directly, so the conversation needs at least one page or this throws.
		text.setText(mConversation.pages.get(0).text);

		Button nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// With 3 pages, the first two presses show pages 1 and 2; on the third press 2 + 1
				// is not below 3, so the screen leaves.
				if (mPage + 1 < mConversation.pages.size()) {
					mPage++;
					text.setText(mConversation.pages.get(mPage).text);
				} else {
					history.updateNextLeveState();
					history.changeScreen(IntroActivity.this);
				}
			}
		});
	}
}
