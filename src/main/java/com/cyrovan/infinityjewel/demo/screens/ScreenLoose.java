/*
 * Shows the losing screen for three seconds, then opens ScreenEnterName and finishes. Back presses
 * are ignored, so the timer is the only way on.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;
import android.os.Handler;

import com.cyrovan.infinityjewel.demo.R;
import com.jallelix.games.app.IntentFactory;

/**
 * Activity to show the Loose screen
 *
 */
public class ScreenLoose extends BaseScreen {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loose_layout);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() { 
				IntentFactory.startIntent(ScreenLoose.this, ScreenEnterName.class);
				ScreenLoose.this.finish(); 
			}
		}, 3000);
	}
	
	@Override
	public void onBackPressed() {
		//prevent back
	}
}
