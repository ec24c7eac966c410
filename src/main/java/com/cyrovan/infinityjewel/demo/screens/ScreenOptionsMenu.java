/*
 * Shows the options menu, where three buttons each open a separate screen through IntentFactory,
 * passing this activity as the starting context. Each time the activity comes to the foreground,
 * including on return from one of those screens, the buttons replay a slide-in animation,
 * alternating left, right, left across the three.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.cyrovan.infinityjewel.demo.R;
import com.jallelix.games.app.IntentFactory;

public class ScreenOptionsMenu extends BaseScreen{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, since they look up the
		// buttons within it.
		setContentView(R.layout.options_menu_layout);
		//*********************Highscores************************
		Button highscoresBtn = (Button)findViewById(R.id.m_opt_highscores);	
		highscoresBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//start highscore screen.
				IntentFactory.startIntent(ScreenOptionsMenu.this, ScreenHighScore.class);						
			}
		});
		
		//*********************Help************************
		Button helpBtn = (Button)findViewById(R.id.m_opt_help);	
		helpBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//start help screen.
				IntentFactory.startIntent(ScreenOptionsMenu.this, ScreenHelp.class);						
			}
		});
		
		//*********************About************************
		Button aboutBtn = (Button)findViewById(R.id.m_opt_about);	
		aboutBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//start about screen.
				IntentFactory.startIntent(ScreenOptionsMenu.this, ScreenAbout.class);						
			}
		});
		
	}

	@Override
	protected void onResume() {		
		super.onResume();
		// Animating here rather than in onCreate replays the slide-in whenever the user comes back
		// from a sub-screen.
		startSlideInAnim();
	}

	private void startSlideInAnim() {
		Animation slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left);
    	Animation slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_right);    	    	    	
    	Button highscoresBtn = (Button)findViewById(R.id.m_opt_highscores);
    	
    	highscoresBtn.startAnimation(slideInLeftAnim);
    	
    	Button helpBtn = (Button)findViewById(R.id.m_opt_help);
    	helpBtn.startAnimation(slideInRightAnim);
    	
    	Button aboutBtn = (Button)findViewById(R.id.m_opt_about);
    	// The left-slide Animation object is reused here, so the highscores and about buttons move
    	// in step.
    	aboutBtn.startAnimation(slideInLeftAnim);
	}
}
