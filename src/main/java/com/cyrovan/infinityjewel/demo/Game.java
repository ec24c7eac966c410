/*
 * Builds and runs the play screen for the level held in GameEnv.mLevel. The level number picks
 * which background textures are loaded and which one is drawn. loadGameObjects reads those
 * textures and the cached sprites from the two loaders, so it depends on them having run first. It
 * assembles a background, a viewport, a filled 9 by 7 jewel grid and HUD actors for score, lives
 * and time, placing the lives at the right screen edge and the timer under the grid. Each update
 * advances the level state; once the grid allows it, a win or loss moves on instead of updating
 * the world that frame.
 */
package com.cyrovan.infinityjewel.demo;

import com.cyrovan.infinityjewel.demo.actors.BaseActor;
import com.cyrovan.infinityjewel.demo.actors.DrawPriorities;
import com.cyrovan.infinityjewel.demo.actors.GalaxyJewelGrid;
import com.cyrovan.infinityjewel.demo.actors.LifesCounterFontActor;
import com.cyrovan.infinityjewel.demo.actors.LifesCounterIconActor;
import com.cyrovan.infinityjewel.demo.actors.ScoreFontActor;
import com.cyrovan.infinityjewel.demo.actors.TimeBarActor;
import com.cyrovan.infinityjewel.demo.logic.JewelGrid;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.FontActor;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BackgroundObject;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.objects.ViewportObject;
import com.jallelix.games.sound.SoundSystem;

import javax.microedition.khronos.opengles.GL10;

public class Game extends GameWorld
{
	private JewelGrid mGrid = null;
	public Game(int scrWidth, int scrHeight)
	{
		super(scrWidth, scrHeight);
		// GameEnv.mLevel must be set before the world is constructed.
		GameEnv.mLevel.setLevelState(Level.LevelState.LEVEL_GAME_PLAY);
	}
	
	@Override
	public void loadGameTextures(GL10 gl)
    {
        // Cases fall through: earlier levels also load the later backgrounds
        switch (GameEnv.mLevel.getLevelNumber()) {
        // Level 3, for example, enters at case 3 and loads backgrounds 3 and 4; numbers outside 1
        // to 4 load no background.
        case 1:
            Env.mTextureManager.loadTexture(gl, R.drawable.level1_bg);
        case 2:
            Env.mTextureManager.loadTexture(gl, R.drawable.level2_bg);
        case 3:
            Env.mTextureManager.loadTexture(gl, R.drawable.level3_bg);
        case 4:
            Env.mTextureManager.loadTexture(gl, R.drawable.level4_bg);
            break;
        }
        
        Env.mTextureManager.loadTexture(gl, R.drawable.jewels);
        Env.mTextureManager.loadTexture(gl, R.drawable.items);
        Env.mTextureManager.loadTexture(gl, R.drawable.font_gameplay);
        Env.mTextureManager.loadTexture(gl, R.drawable.font_gameplay_blue);
        Env.mTextureManager.loadTexture(gl, R.drawable.timebar);
        Env.mTextureManager.loadTexture(gl, R.drawable.lazer_explotion);

    }
	
	@Override
	protected void loadSprites()
	{
		// Sprites are loaded only for level numbers 1 to 4, each from a raw resource paired with a
		// texture loaded above.
		switch ( GameEnv.mLevel.getLevelNumber())
		{
		case 1:
		case 2:
		case 3:
		case 4:
			loadAndCacheSprite(R.raw.jewels, R.drawable.jewels);
			loadAndCacheSprite(R.raw.items, R.drawable.items);
			loadAndCacheSprite(R.raw.font_gameplay, R.drawable.font_gameplay);
			loadAndCacheSprite(R.raw.font_gameplay_blue, R.drawable.font_gameplay_blue);
			loadAndCacheSprite(R.raw.timebar, R.drawable.timebar);
			loadAndCacheSprite(R.raw.lazer_explotion, R.drawable.lazer_explotion);
			break;
		}
	}
	
	@Override
	protected GameObjectManager loadGameObjects(GL10 gl)
	{
		 GActor.setAnimFPS(90);
		
		GameObjectManager gameObjects = new GameObjectManager(350,null);

        // Numbers outside 1 to 4 keep this level 1 default.
        int gameBackground = R.drawable.level1_bg;
        switch (GameEnv.mLevel.getLevelNumber()) {
        case 1:
            gameBackground = R.drawable.level1_bg;
            break;
        case 2:
        	gameBackground = R.drawable.level2_bg;
            break;
        case 3:
        	gameBackground = R.drawable.level3_bg;
            break;
        case 4:
            gameBackground = R.drawable.level4_bg;
            break;
        }
        
		BackgroundObject backgroundObject = new BackgroundObject(Env.mTextureManager.getTexture(gameBackground),(int)mWorldWidth,(int)mWorldHeight);
		backgroundObject.setDrawPriority(DrawPriorities.BG);
		gameObjects.addObject(backgroundObject);
		
		ViewportObject vo = new ViewportObject(0, 0,mWorldWidth,mWorldHeight);
		vo.setType(BaseActor.OBJ_TYPE_VIEWPORT);
		gameObjects.addObject(vo);
		
		// The grid is filled before its collision rect is read below, and that rect places the
		// timer HUD.
		mGrid = new GalaxyJewelGrid(this,9,7);
		mGrid.fillGrid();
		gameObjects.addObject(mGrid);
		
		Rect2 gridRect = mGrid.getUpdatedCollitionRect();
		
		int margin =  5;
		GActor actorScore = new ScoreFontActor(getSpriteFromCache(R.raw.font_gameplay),margin,10); 
		
		gameObjects.addObject(actorScore);
		
		// "99" is set first, so the measured width fits two digits when the actor is aligned to
		// the right edge.
		GActor actorLifes = new LifesCounterFontActor(getSpriteFromCache(R.raw.font_gameplay),margin,10);
		 ((FontActor)actorLifes).setText("99");
		 ((FontActor)actorLifes).setAlign(GSprite.LEFT_TOP);
		gameObjects.addObject(actorLifes);
		
		GActor actorLifesIcon = new LifesCounterIconActor(getSpriteFromCache(R.raw.items),margin,10);
		gameObjects.addObject(actorLifesIcon);

		// On a 480-wide screen with a 40-wide lives text and a 30-wide icon, the text goes at
		// 480-40-5 = 435 and the icon at 435-30-2 = 403.
		int lifesX = (int) (Env.scrWidth - actorLifes.getUpdatedCollitionRect().width - margin);
		int lifesIconX = (int) (lifesX - actorLifesIcon.getUpdatedCollitionRect().width - 2);
		actorLifes.setPosX(lifesX);   
		actorLifesIcon.setPosX(lifesIconX);
		 ((FontActor)actorLifes).setText(""+ GameEnv.mLevel.getLifes());
		
		// These starting positions are overwritten once the grid and label sizes are known.
		TimeBarActor timeBarActor = new TimeBarActor(getSpriteFromCache(R.raw.timebar), 5, Env.scrHeight -50);
		gameObjects.addObject(timeBarActor);
		FontActor fontActorTime = new FontActor(getSpriteFromCache(R.raw.font_gameplay), 5,Env.scrHeight -50);
		fontActorTime.setScale(0.75f, 0.75f); 
		fontActorTime.setText( Env.mAplicationContext.getString(R.string.TEXT_TIME) + ": ");
		fontActorTime.setDrawPriority(DrawPriorities.HUD_TIMER); 
		fontActorTime.setAlign(GSprite.LEFT_TOP);
		// Measured after the scale and text are set, so the bar can start where the label ends.
		Rect2 timeTextRect = fontActorTime.getUpdatedCollitionRect();
		gameObjects.addObject(fontActorTime);
		
		// For a grid at x 20, y 100 with height 500 and a 60-wide label, the label goes to (20,
		// 610) and the bar to (80, 607).
		float timeTextPosX = gridRect.x;
		float timeBarPosX = timeTextPosX +  timeTextRect.width;
		timeBarActor.setPos(timeBarPosX, gridRect.y + gridRect.height + 7);
		fontActorTime.setPos(timeTextPosX, gridRect.y + gridRect.height + 10);
		
		SoundSystem.playMusic(R.raw.sound_music_gameplay);
		return gameObjects;
	}
	
	@Override
	public void update(float deltaTime,BaseObject parent)
	{
		if ( !isGameWorldLoaded())
			return;
		
		//update the game state wait animation finish etc. 
		GameEnv.mLevel.update();
		
		// While the grid holds back a level change, the state is not checked and the world keeps
		// updating.
		if(mGrid == null || mGrid.canChengeLevel())
		switch( GameEnv.mLevel.getLevelState())
		{
			// A win waits until no cells are being destroyed, and the world keeps updating until
			// then; with no grid, a win does not advance here.
			case LEVEL_WIN:
	    		//if no cells are still being destroyed
	    		if(  mGrid != null && !mGrid.isThereDestroyingCells())
	    		{
	    			GameEnv.mLevel.goToNextLevel();
	    			return;
	    		}
				break;
			case LEVEL_LOOSE:
				// A loss advances at once, and returning skips this frame's world update.
				GameEnv.mLevel.goToNextLevel();
				return;
		}
		
		super.update(deltaTime,parent);
	    
    }
 
	@Override
	protected void onDestroy()
	{
	}
}
