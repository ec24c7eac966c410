/*
 * Shows the static help layout; it has no logic beyond setting the content view.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;

import com.cyrovan.infinityjewel.demo.R;

/**
 * Activity to show the help screen
 *
 */
public class ScreenHelp extends BaseScreen {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
	}
}
