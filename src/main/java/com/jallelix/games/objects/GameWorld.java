/*
 * Base for a game scene that owns its objects and sprite cache and runs them each frame. A
 * subclass fills both through loadWorldObjects. update then advances the shared time system and
 * the camera, tests each colliding pair, updates objects and queues visible ones for drawing, and
 * finally commits deferred deletions. Pausing freezes all of this except the time system. Levels
 * come from a binary map whose parser calls back into this class, and the tileset and object hooks
 * throw until a subclass overrides them.
 */
package com.jallelix.games.objects;

import android.content.res.Resources;

import com.jallelix.games.common.Env;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.core.GLib;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.tilemap.BinaryDataMap;
import com.jallelix.games.tilemap.BinaryDataObject;
import com.jallelix.games.tilemap.BinaryDataObjectLayer;
import com.jallelix.games.tilemap.BinaryDataTiledLayer;
import com.jallelix.games.tilemap.BinaryMapParser;
import com.jallelix.games.tilemap.CameraSystem;
import com.jallelix.games.tilemap.LevelSystem;
import com.jallelix.games.tilemap.TileMapObject;
import com.jallelix.games.tilemap.TiledVertexGrid;
import com.jallelix.games.tilemap.TiledWorld;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

/**
 * GameWorld: esta clase es la encargada de contener una referencia a todos los GameObject que forman parte de un juego.
 * Debe ser inicializada al comienzo del juego y actualizada durante el delta de juego.
 * Se debe decidir en que Layer colocar nuestro mundo (Mundo para objetos, mundo para HUD).
 * 
 * 
 */
public abstract class GameWorld extends BaseObject implements BinaryMapParser.BinaryMapLoaderListener
{
	private static final String TAG = "GameWorld";
	
	private final Vector2 mGravity = new Vector2(0,0);
	private GameObjectManager mGameObjects;
	private HashMap<Integer, GSprite> mSprites;
	/**
	 * False until loadWorldObjects finishes and again once destroyWorld starts; update leaves
	 * objects alone while false.
	 */
	private boolean mGameWorldLoaded;
	
	public final float mWorldWidth;
	public final float mWorldHeight;
	public final float mWorldHalfWidth;
	public final float mWorldHalfHeight;
	
	/**
	 * Atomic, so a pause or resume set on one thread is seen by update on another.
	 */
	private final AtomicBoolean mIsInPause;
	
	public GameWorld(final int scrWidth, final int scrHeight, final boolean hasCamera)
	{
		Env.mTimeSystem.reset();
		
		// Without a camera, Env.mCameraSystem keeps whatever an earlier world left there.
		if(hasCamera)
		{
			Env.mCameraSystem = new CameraSystem();
		}
		
		mWorldWidth  = scrWidth; 
		mWorldHeight = scrHeight;
		// Integer division before widening: a width of 801 gives 400.0, not 400.5.
		mWorldHalfWidth  = scrWidth  / 2;
		mWorldHalfHeight = scrHeight / 2;
		
		mIsInPause = new AtomicBoolean(false);
	}
	
	public GameWorld(final int scrWidth, final int scrHeight)
	{
		this(scrWidth, scrHeight, false);
	}
	
	protected abstract void loadSprites();
    public abstract void loadGameTextures(final GL10 gl);
    protected abstract GameObjectManager loadGameObjects(final GL10 gl);
    
    protected abstract void onDestroy();
    
	public void loadWorldObjects(final GL10 gl)
	{	
		GLib.Log(TAG, "loadWorldObjects");
		
	    // Must exist before loadSprites, since loadAndCacheSprite writes into it.
	    mSprites     = new HashMap<Integer, GSprite>();

	    loadSprites();
	    
	    mGameObjects = loadGameObjects(gl);
	    
	    // Set last, so update ignores the world until sprites and objects are both ready.
	    mGameWorldLoaded = true;

	}
	
	public void destroyWorld()
	{
		// Cleared first, so update stops touching objects while they are released.
		mGameWorldLoaded = false;
		
		GLib.Log(TAG, "destroyLevel");
		
		stop();
		
		if(mGameObjects != null)
		{
			mGameObjects.removeAllObjects();
			mGameObjects = null;
		}
		
		if(mSprites != null)
		{
			final Set<Integer> keySet = mSprites.keySet();
			
			for(Integer resource : keySet)
			{
				// Every cached sprite is destroyed, and afterwards mSprites is null.
				mSprites.get(resource).destroy();
			}
			
			mSprites.clear();
			mSprites = null;
		}	
		
		onDestroy();
	}
	
	public boolean isGameWorldLoaded() { return mGameWorldLoaded; }
	
	@Override
	public void update(float deltaTime, BaseObject parent) 
	{
		if(Env.mTimeSystem != null)
		{
			Env.mTimeSystem.update(deltaTime, parent);
			
			// The time system's frame delta replaces the caller's delta below, and the clock still
			// advances while paused.
			deltaTime = Env.mTimeSystem.getFrameDelta();
		}
		
		if(mGameWorldLoaded)
		{
			if(mGameObjects != null && !mIsInPause.get())
			{	
				if(Env.mCameraSystem != null)
				{
					Env.mCameraSystem.update(deltaTime, this);
				}
				
				// Read once, so objects spawned during this pass are first visited on the next
				// frame.
				int size = mGameObjects.size();
				
				// Colisiones 
				// TODO Colocar esto en un sistema de update de colisiones.
				
				for(int i = 0; i < size; i++)
				{
					GameObject gameObject = mGameObjects.getObjectAt(i);

					if(!gameObject.mIsAlive)
					{
						// Only marked here. Removal waits for commitChanges after the loop, so
						// indices i and j stay valid.
						mGameObjects.markObjectToDelete(gameObject);
					}
					else
					{   
						if(gameObject.mCanCollide)
						{
							// Starting at i + 1 tests each pair once; the lower index gets
							// otherWasNotified false and the higher gets true.
							for(int j = i + 1; j < size; j++)
							{
								GameObject other = mGameObjects.getObjectAt(j);
								
								if(other.mCanCollide)
								{
									// TODO: Antes del colide poner un CheckCanCollide
									
									if(gameObject.collide(other))
									{
										gameObject.onCollition(other, false);
										other.onCollition(gameObject, true);
									}
								}								
							}
						}
						
						// Runs after this object's checks against later objects.
						gameObject.update(deltaTime, this);
						
						// Lo mando a dibujar.
						// TODO Esto debera ir en la Thread de render.
						if(gameObject.mIsVisible)
						{
							DrawableObject drawable = gameObject.mDrawableObject;
							
							if(drawable != null)
							{
								drawable.update(gameObject);
								Env.mRenderSystem.scheduleForDraw(drawable, false);
							}
						}
					}
				}
				
				// Eliminar objetos.
				mGameObjects.commitChanges();
		
			}
		}
	}

	public void sizeChanged(GL10 gl, int width, int height)
	{
		GLib.Log(TAG, "sizeChanged");
	}

	@Override
	public void reset()
	{
	}

	/**
	 * Throws NullPointerException before loadWorldObjects or after destroyWorld, while the manager
	 * is null.
	 */
	public void spawnGameObject(GameObject gameObject)
    {
    	mGameObjects.addObject(gameObject);
    }

    public void destroyGameObject(GameObject gameObject)
    {
    	mGameObjects.markObjectToDelete(gameObject);
    }
    
    public void loadAndCacheSprite(int rawResource, int drawableResource)
    {
    	// On a missing resource or a read error, the trace is printed and nothing is cached, so
    	// getSpriteFromCache returns null for that id.
    	try 
    	{
			GSprite sprite = new GSprite();
			sprite.load(Env.openRawRes(rawResource));
			sprite.setTexture(Env.mTextureManager.getTexture(drawableResource));
			
			// Keyed by the raw resource id, not the drawable id.
			mSprites.put(rawResource, sprite);
			
		} 
    	catch (Resources.NotFoundException e)
    	{
			e.printStackTrace();
		} 
    	catch (IOException e)
    	{
			e.printStackTrace();
		}
    }
    
    public GSprite getSpriteFromCache(int resources)
    {
    	return mSprites.get(resources);
    }
    
    public void stop()
    {
    	GLib.Log(TAG, "stop");
    	// stop and pause set the same flag, so resume undoes either.
    	mIsInPause.set(true);
    	
    	// TODO determinar cuales deben ser los procesos que deban ser notificados.
    }
    
    public void pause()  //Hay que saber si tenemos pause o soportamos un solo stop.
    {
    	GLib.Log(TAG, "pause");
    	mIsInPause.set(true);
    }
    
    public void resume()
    {
    	GLib.Log(TAG, "resume");
    	mIsInPause.set(false);
    }
    
    public boolean isInPause() { return mIsInPause.get(); }
    
    protected final void loadLevel(final int binMapResourceId) throws IOException
    {
    	// Created on first use and kept in Env for later levels.
    	if(Env.mLevelSystem == null)
    	{
    		Env.mLevelSystem = new LevelSystem();
    	}
    	
    	final InputStream binMapIs = Env.openRawRes(binMapResourceId);
    	
        final BinaryMapParser parser = new BinaryMapParser(this);
        parser.loadLevelFromResource(binMapIs);
    }
    
    /**
     * onMapLoaded, callback, notifican que se ha leido y parseado el mapa satisfactoriamente.
     */
    @Override
	public void onMapLoaded(BinaryDataMap binaryDataMap)
	{
		// onTiledLayerLoaded reads tile counts and sizes from this level system, so map data must
		// be set before layers are built.
		Env.mLevelSystem.setLevelFromMapData(binaryDataMap);
	}
    
    /**
     * onTiledLayerLoaded, callback, notifican que se ha leido y parseado el tiledLayer satisfactoriamente.
     */
	@Override
	public final void onTiledLayerLoaded(BinaryDataTiledLayer binaryDataTiledLayer)
	{
		    // Because this method is final, subclasses shape layers only through getTilesetImage
		    // and onTileMapObjectCreated.
		    final TiledWorld tiledWorld  = new TiledWorld(Env.mLevelSystem.getWidthInTiles(), Env.mLevelSystem.getHeightInTiles(), binaryDataTiledLayer.tiles);
		    final TiledVertexGrid tiledVertexGrid = new TiledVertexGrid(Env.mTextureManager.getTexture(getTilesetImage(binaryDataTiledLayer.id)),Env.scrWidth, Env.scrHeight, Env.mLevelSystem.getTileWidth(), Env.mLevelSystem.getTileHeight());
	        tiledVertexGrid.setWorld(tiledWorld);
	        
	        final TileMapObject tileMapObject = new TileMapObject(tiledVertexGrid, Env.scrWidth, Env.scrHeight);
	        
	        onTileMapObjectCreated(tileMapObject, binaryDataTiledLayer);
	}
	
	/**
	 * Debe ser pisado.
	 * 
	 * @param layerID
	 * @return recurso de la imagen del tileset del layer
	 */
	public int getTilesetImage(int layerID)
	{
		// The default throws, so any level with tiled layers needs an override.
		throw new RuntimeException("GameWorldgetTilesetImage: IMPLEMENT ME !!!");
	}
	
	/**
	 * onTileMapObjectCreated
	 * 
	 * @param tileMapObject
	 * @param binaryDataTiledLayer
	 */
	public void onTileMapObjectCreated(TileMapObject tileMapObject, BinaryDataTiledLayer binaryDataTiledLayer)
	{
		// The default throws; a subclass must override it to receive each built tile map object.
		throw new RuntimeException("GameWorldgetTilesetImage: IMPLEMENT ME !!!");
	}
	
	@Override
	public void onObjectLayerLoaded(BinaryDataObjectLayer binaryDataObjectLayer)
	{
		// The default throws whenever the parser reports an object layer.
		throw new RuntimeException("GameWorldgetTilesetImage: IMPLEMENT ME !!!");
	}
	
	@Override
	public void onObjectLoaded(BinaryDataObject binaryDataObject)
	{
		// The default throws whenever the parser reports an object.
		throw new RuntimeException("GameWorldgetTilesetImage: IMPLEMENT ME !!!");
	}

}
