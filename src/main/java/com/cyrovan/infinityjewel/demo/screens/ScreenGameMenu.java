/*
 * Lets the player start a game. It creates a fresh Level in GameEnv; the new game button resets
 * the current profile, saves it, resets the level and hands over to IntroActivity. A load path
 * that restores level, sub-level and score from the profile sits behind showLoad, which is false,
 * so the load button is removed from the layout instead. Both buttons slide in each time the
 * screen resumes.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.cyrovan.infinityjewel.demo.DataController;
import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.JewelApp;
import com.cyrovan.infinityjewel.demo.Level;
import com.cyrovan.infinityjewel.demo.R;
import com.cyrovan.infinityjewel.demo.intro.IntroActivity;
import com.jallelix.games.app.IntentFactory;
import com.jallelix.games.common.Env;
import com.jallelix.games.sound.SoundSystem;

/**
 * Activity to show the Game load/new game screen
 *
 */
public class ScreenGameMenu extends BaseScreen {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_menu_layout);
		
		GameEnv.mLevel = new Level();
		Env.mAplicationContext = JewelApp.getInstance();
		
		DataController.getInstance().hasProgress();
		// the load button is always hidden
		boolean showLoad = false;
		
		Button newGameBtn = (Button) findViewById(R.id.mm_new_game);
		newGameBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A new profile named Player gets score 0. The level is set to the intro's first
				// sub-level before saveDataInStorage is called.
				DataController.getInstance().createProfile("Player");
				DataController.getInstance().getCurrentProfile().setHighscore(0);
				
				GameEnv.mLevel.setLevelNumber(Level.GAME_INTRO);
				GameEnv.mLevel.setSubLevelNumber(Level.SUB_LEVEL_1);
				
				DataController.getInstance().saveDataInStorage();
				
				// Only a new game passes true here; the load path calls resetLevel(false).
				GameEnv.mLevel.resetLevel(true);
				SoundSystem.stopMusic();
				IntentFactory.startIntent(ScreenGameMenu.this, IntroActivity.class);
				ScreenGameMenu.this.finish();
			}
		});
		
		Button loadGameBtn = (Button) findViewById(R.id.mm_load_game);
		if(showLoad) { 
			loadGameBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					GameEnv.mLevel.setLevelNumber(DataController.getInstance().getCurrentProfile().getLevel());
					GameEnv.mLevel.setSubLevelNumber(DataController.getInstance().getCurrentProfile().getSubLevel());
					// The stored highscore is passed to addScore on the Level created in onCreate,
					// not set directly.
					GameEnv.mLevel.addScore(DataController.getInstance().getCurrentProfile().getHighscore());
					
					SoundSystem.stopMusic();
					GameEnv.mLevel.resetLevel(false);
					IntentFactory.startIntent(ScreenGameMenu.this, IntroActivity.class);
					ScreenGameMenu.this.finish();
				}
			});
		}
		else {
			// GONE also removes the button's space from the layout, unlike INVISIBLE.
			loadGameBtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startSlideInAnim();
	}
	
	private void startSlideInAnim() {
		//load the animation
		Animation slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left);
		Animation slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_right);
		
		Button newGameBtn = (Button) findViewById(R.id.mm_new_game);
		newGameBtn.startAnimation(slideInLeftAnim);
		
		Button loadGameBtn = (Button) findViewById(R.id.mm_load_game);
		loadGameBtn.startAnimation(slideInRightAnim);
	}
	
	@Override
	protected void onDestroy() {
		SoundSystem.stop();
		super.onDestroy();
	}
}
