/*
 * Collects a player name, stores it on the current profile, appends that profile to the history
 * and moves on to the high score list.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyrovan.infinityjewel.demo.DataController;
import com.cyrovan.infinityjewel.demo.R;
import com.jallelix.games.app.IntentFactory;

/**
 * Activity to show the enter name screen
 *
 */
public class ScreenEnterName extends BaseScreen {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_name_layout);
		
		final EditText etext = (EditText) findViewById(R.id.enter_name_text);
		Button continueGameBtn = (Button) findViewById(R.id.btn_enter_name_ok);
		continueGameBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String text = etext.getText().toString();
				// Only an empty field is rejected; any other text, even spaces, is saved. On an
				// empty tap nothing happens and the user stays on this screen.
				if(text.length() > 0) {
					DataController.getInstance().modifyCurrentProfile(text);
					DataController.getInstance().savetProfileInHistory();
					IntentFactory.startIntent(ScreenEnterName.this, ScreenHighScore.class);
					ScreenEnterName.this.finish();
				}
			}
		});
	}
}
