/*
 * Acts as the entry menu. It creates a fresh Level in GameEnv, sets up SoundSystem with volumes,
 * loads three music tracks and two effects, and starts the splash track. Buttons lead to the game
 * menu, the options menu or the store page for the full version, or close the activity; a checkbox
 * toggles music. Each resume slides the controls in from alternating sides, and destroying the
 * activity stops the sound system.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;

import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.JewelApp;
import com.cyrovan.infinityjewel.demo.Level;
import com.cyrovan.infinityjewel.demo.R;
import com.jallelix.games.app.IntentFactory;
import com.jallelix.games.app.Marketing;
import com.jallelix.games.common.Env;
import com.jallelix.games.sound.SoundSystem;

/**
 * Activity to show the main menu
 *
 */
public class ScreenMainMenu extends BaseScreen {
	
	/**
	 * While true, the full version button is shown; false hides it with GONE.
	 */
	public static final boolean IS_DEMO = true;
	
	/**
	 * Package name passed to the store link here and in ScreenBuyFullVersion.
	 */
	public static final String FULL_VERSION_PACKAGE_NAME = "com.cyrovan.infinityjewel";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_layout);
        
        GameEnv.mLevel = new Level();
        Env.mAplicationContext = JewelApp.getInstance();

        // SoundSystem is initialised first; the enables, volumes and loads below all follow it.
        SoundSystem.init();
        SoundSystem.setMusicEnable(true);
        SoundSystem.setSoundFXEnable(true);
        SoundSystem.setSoundMusicVolume(0.9f);
        SoundSystem.setSoundFXVolume(0.7f);
        
        SoundSystem.loadMusic(R.raw.sound_music_splash);
        SoundSystem.loadMusic(R.raw.sound_music_gameplay);
        SoundSystem.loadMusic(R.raw.sound_music_boss_level);
        
        SoundSystem.loadSoundFX(R.raw.sound_fx_eat);
        SoundSystem.loadSoundFX(R.raw.sound_fx_enemy_shoot);
        
        // Only the splash track starts; the gameplay and boss tracks are just loaded here.
        SoundSystem.playMusic(R.raw.sound_music_splash);
        
        Button fullVersionBtn = (Button) findViewById(R.id.mm_full_version);
        fullVersionBtn.setVisibility(IS_DEMO ? View.VISIBLE : View.GONE);
        fullVersionBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		Marketing.openAndroidMarketLink(ScreenMainMenu.this, FULL_VERSION_PACKAGE_NAME);
        		// Music is stopped when leaving for the store or the game menu, but the options
        		// button does not stop it.
        		SoundSystem.stopMusic();
        	}
        });
        
        Button playBtn = (Button) findViewById(R.id.mm_play);
        playBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		IntentFactory.startIntent(ScreenMainMenu.this, ScreenGameMenu.class);
        		SoundSystem.stopMusic();
        	}
        });
        
        Button optionsBtn = (Button) findViewById(R.id.mm_options);
        optionsBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		IntentFactory.startIntent(ScreenMainMenu.this, ScreenOptionsMenu.class);
        	}
        });
        
        Button exitBtn = (Button) findViewById(R.id.mm_exit);
        exitBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		ScreenMainMenu.this.finish();
        	}
        });
        
        final CheckBox musicBtn = (CheckBox) findViewById(R.id.btn_music_on_off);
        // The checkbox mirrors SoundSystem's music flag, which was set to true a few lines
        // earlier.
        musicBtn.setChecked(SoundSystem.isMusicEnable());
        musicBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		boolean checked = musicBtn.isChecked();
				SoundSystem.setMusicEnable(checked);
				// Turning music back on restarts the splash track; turning it off stops the music.
				if(checked) {
					SoundSystem.playMusic(R.raw.sound_music_splash);
				}
				else {
					SoundSystem.stopMusic();
				}
        	}
        });
        
        // This runs after the earlier setSoundFXEnable(true), so effects end up disabled once the
        // menu is set up.
        SoundSystem.setSoundFXEnable(false);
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
		
		Button fullVersionBtn = (Button) findViewById(R.id.mm_full_version);
		// The same two Animation objects are shared across controls. Each control slides in from
		// the right or from the left, alternating down the menu.
		fullVersionBtn.startAnimation(slideInRightAnim);
		
		Button playBtn = (Button) findViewById(R.id.mm_play);
		playBtn.startAnimation(slideInLeftAnim);
		
		Button optionsBtn = (Button) findViewById(R.id.mm_options);
		optionsBtn.startAnimation(slideInRightAnim);
		
		Button exitBtn = (Button) findViewById(R.id.mm_exit);
		exitBtn.startAnimation(slideInLeftAnim);
		
		CheckBox musicBtn = (CheckBox) findViewById(R.id.btn_music_on_off);
		musicBtn.startAnimation(slideInRightAnim);
	}
    
    @Override
	protected void onDestroy() {
		// SoundSystem is stopped before the activity's own teardown.
		SoundSystem.stop();
		super.onDestroy();
	}
}
