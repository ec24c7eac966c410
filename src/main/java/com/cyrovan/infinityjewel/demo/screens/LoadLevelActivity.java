/*
 * Shows the load-level layout for three seconds, then starts LevelActivity and finishes itself, so
 * this screen is not left on the back stack.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;
import android.os.Handler;

import com.cyrovan.infinityjewel.demo.R;
import com.jallelix.games.app.IntentFactory;

/**
 * Activity to show the load level
 *
 */
public class LoadLevelActivity extends BaseScreen {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_level_layout);
		// postDelayed counts in milliseconds, so 3000 is a three-second wait on the handler of the
		// thread running onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() { 
				IntentFactory.startIntent(LoadLevelActivity.this, LevelActivity.class);
				LoadLevelActivity.this.finish();
			}
		}, 3000);
	}
	
	@Override
	public void onBackPressed() {
		//prevent back
	}
}
