/*
 * Shows the about layout, with the version string inserted into the about text and the background
 * image dimmed.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrovan.infinityjewel.demo.R;

/**
 * Activity to show the about screen
 *
 */
public class ScreenAbout extends BaseScreen {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		TextView aboutText = (TextView) findViewById(R.id.aboutText);
		aboutText.setMovementMethod(LinkMovementMethod.getInstance());
		String version = getString(R.string.version);
		// Each literal {0} in the about text becomes the version; the link movement method set
		// above makes links in the text clickable.
		aboutText.setText(getString(R.string.aboutText).replace("{0}", version));
		ImageView aboutImage = (ImageView) findViewById(R.id.aboutImage);
		// 60 of 255 leaves roughly 24% opacity.
		aboutImage.setAlpha(60); //from 255 to 0
	}
}
