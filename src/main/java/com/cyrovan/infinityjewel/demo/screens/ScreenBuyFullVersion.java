/*
 * Offers the full version. One button opens the store link for the full version package and the
 * other just closes the screen. Back is ignored, so one of the two buttons must be chosen.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyrovan.infinityjewel.demo.R;
import com.jallelix.games.app.Marketing;

/**
 * Activity to show the buy full version screen
 *
 */
public class ScreenBuyFullVersion extends BaseScreen {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_version_layout);
		
		Button goBtn = (Button) findViewById(R.id.fv_go);
		goBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The package name is the one ScreenMainMenu uses for its own full version button;
				// the screen finishes once the link has been requested.
				Marketing.openAndroidMarketLink(ScreenBuyFullVersion.this, ScreenMainMenu.FULL_VERSION_PACKAGE_NAME);
				ScreenBuyFullVersion.this.finish();
			}
		});
		
		Button noThanksBtn = (Button) findViewById(R.id.fv_no_thanks);
		noThanksBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ScreenBuyFullVersion.this.finish();
			}
		});
		
		ImageView image = (ImageView) findViewById(R.id.bfvImage);
		image.setAlpha(60); //from 255 to 0
	}

	@Override
	public void onBackPressed() {
		//prevent back
	}
}
