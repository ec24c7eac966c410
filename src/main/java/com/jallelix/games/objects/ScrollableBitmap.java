/*
 * Draws one texture as a large square background whose offset scrolls. The static builders size
 * the square from the screen and set the scroll speed from how much larger the level is than the
 * screen. update moves the scroll origin, either by following the camera focus scaled by that
 * speed or by drifting a fixed step per call. The nested drawable copies the owner's fields each
 * frame and draws at the real position minus the origin.
 */
package com.jallelix.games.objects;

import com.jallelix.games.common.Env;
import com.jallelix.games.core.SpriteBatcher;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;
import com.jallelix.games.tilemap.CameraSystem;

import javax.microedition.khronos.opengles.GL10;

public class ScrollableBitmap extends GameObject
{
	private TextureRegion mBackground;
	private SpriteBatcher mSpriteBatcher;
	private Texture mTexture;
	
	private float mScrollOriginX;
	private float mScrollOriginY;
	private float mHalfWidth;
	private float mHalfHeight;
	
	private int mWidth;
	private int mHeight;
	private boolean mWorkWithCamera;
	
	private float mSpeedX;
	private float mSpeedY;
	
	/**
	 * Render-side snapshot, so draw reads only its own copies.
	 */
	private static class BitmapDrawable extends DrawableObject 
	{
		private Texture mTexture;
		private TextureRegion mBackground;
		private SpriteBatcher mSpriteBatcher;
		
		private float mScrollOriginX = 0.25f;
		private float mScrollOriginY = 1.0f;

		private int mWidth;
		private int mHeight;
		
		private float mX;
		private float mY;
		
		@Override
		public void update(GameObject owner)
		{
			// The owner must be a ScrollableBitmap, or the cast throws.
			final ScrollableBitmap scrollBitmap = (ScrollableBitmap) owner;
			
			// Not camera-relative; any following of the camera happens through the scroll origin.
			mCameraRelative = false;
			mTexture        = scrollBitmap.mTexture;
			mBackground     = scrollBitmap.mBackground;
			mSpriteBatcher  = scrollBitmap.mSpriteBatcher;
			mWidth          = scrollBitmap.mWidth;
			mHeight         = scrollBitmap.mHeight;
			mPriority       = scrollBitmap.mDrawPriority;
			
			mX = scrollBitmap.mRealPosition.x;
			mY = scrollBitmap.mRealPosition.y;
			
			mScrollOriginX = scrollBitmap.mScrollOriginX;
			mScrollOriginY = scrollBitmap.mScrollOriginY;
		}
		
        @Override
        public void draw(GL10 gl, float scaleX, float scaleY)
        {
        	if(mSpriteBatcher != null)
        	{
        		mSpriteBatcher.beginBatch(gl, mTexture);
        		
        		// Each call opens and closes its own batch, and the size is stretched by the draw
        		// scale.
        		mSpriteBatcher.drawSprite(mX - mScrollOriginX, mY - mScrollOriginY, mWidth * scaleX, mHeight * scaleY, mBackground);
        		
        		mSpriteBatcher.endBatch(gl);
        	}
        }
	}
	
	public static ScrollableBitmap buildScrollableBitmap(Texture texture, int levelMult)
    {
    	// The side is 1.5 times the larger screen edge: 800x480 gives max(1200, 720) = 1200.
    	int idealSize = (int) Math.max(Env.scrWidth * 1.5f, Env.scrHeight * 1.5f);

    	int width       = idealSize;
	    int height      = idealSize;
	    
	    ScrollableBitmap scroll = new ScrollableBitmap(texture, width, height, false);
	
	    float levelWidth   = Env.scrWidth  * levelMult;
	    float levelHeight  = Env.scrHeight * levelMult;
	    
	    // Spare bitmap size over spare level size, capped at 1: for 800x480 with levelMult 3, X =
	    // 400/1600 = 0.25 and Y = 720/960 = 0.75. With levelMult 1 the float division by zero
	    // gives infinity, which the cap turns into 1.
	    float scrollSpeedX = Math.min((float) (width  - Env.scrWidth)  / (levelWidth  - Env.scrWidth) ,  1.0f);
	    float scrollSpeedY = Math.min((float) (height - Env.scrHeight) / (levelHeight - Env.scrHeight),  1.0f);
	    
	    scroll.setScrollSpeed(scrollSpeedX, scrollSpeedY);
	    
	    return scroll;
    }
   
    public static ScrollableBitmap buildScrollableBitmap(Texture texture, int levelWidth, int levelHeight)
    {
    	int idealSize = (int) Math.max(Env.scrWidth * 1.5f, Env.scrHeight * 1.5f);
	    
    	int width       = idealSize;
	    int height      = idealSize;
	    
	    ScrollableBitmap scroll = new ScrollableBitmap(texture, width, height, false);
	    
	    // The same rule with the level size given in pixels; a level exactly the size of the
	    // screen caps to 1.
	    float scrollSpeedX = Math.min((float) (width  - Env.scrWidth)  / (levelWidth  - Env.scrWidth) , 1.0f);
	    float scrollSpeedY = Math.min((float) (height - Env.scrHeight) / (levelHeight - Env.scrHeight), 1.0f);
	    
	    scroll.setScrollSpeed(scrollSpeedX, scrollSpeedY);
	    
	    return scroll;
    }
    
    public static ScrollableBitmap buildScrollableBitmapForCameraLevel(Texture texture)
    {
    	int idealSize = (int) Math.max(Env.scrWidth * 1.5f, Env.scrHeight * 1.5f);
	    
    	int width       = idealSize;
	    int height      = idealSize;
	    
	    ScrollableBitmap scroll = new ScrollableBitmap(texture, width, height, true);
	    
	    // Requires a loaded level in Env.mLevelSystem, whose pixel size sets the speeds.
	    float levelWidth   = Env.mLevelSystem.getLevelWidth();
	    float levelHeight  = Env.mLevelSystem.getLevelHeight();
	    
	    float scrollSpeedX = Math.min((float) (width  - Env.scrWidth)  / (levelWidth  - Env.scrWidth) ,  1.0f);
	    float scrollSpeedY = Math.min((float) (height - Env.scrHeight) / (levelHeight - Env.scrHeight),  1.0f);
	    
	    scroll.setScrollSpeed(scrollSpeedX, scrollSpeedY);
	    
	    return scroll;
    }

    private ScrollableBitmap(Texture texture, int width, int height, boolean workWithCamera)
    {
        super(0, 0);
        
        mWorkWithCamera = workWithCamera;
        mSpriteBatcher  = new SpriteBatcher(1);
        
        mTexture = texture;
        // The region covers the whole texture, which is stretched to the bitmap size when drawn.
        mBackground = new TextureRegion(mTexture, 0, 0, mTexture.getWidth(), mTexture.getHeight());
        
    	mDrawableObject = new BitmapDrawable();
    	
    	// Every builder overwrites these speeds of 1 through setScrollSpeed.
    	setup(1.0f, 1.0f, width, height);

    }
    
    public void setup(float speedX, float speedY, int width, int height)
    {
    	mSpeedX = speedX;
    	mSpeedY = speedY;
    	mWidth  = width;
    	mHeight = height;
    	
    	// Taken from the screen, not the bitmap: update subtracts them from the camera focus to
    	// find the edge of the view.
    	mHalfWidth  = Env.scrWidth /  2.0f;
    	mHalfHeight = Env.scrHeight / 2.0f;
    }
    


	// TODO colocar esto en un gameObject mas generico, esto debe ser seteable.
	// Y los GameObjects te devuelven una referencia al DrawableObject. Asi se podrá settear.
	
    @Override
    public void update(float delta, BaseObject parent)
    {
	    super.update(delta, parent);
	    
        if (mWorkWithCamera)
        {
        	CameraSystem camera = Env.mCameraSystem;
	    
        	// Y is measured from the level top. Focus x 1200, half width 400 and speed 0.25 give
        	// an origin of (1200 - 400) * 0.25 = 200.
        	float originX = camera.getFocusPositionX() - mHalfWidth;
        	float originY = Env.mLevelSystem.getLevelHeight() - camera.getFocusPositionY() - mHalfHeight;

        	originX *= mSpeedX;
        	originY *= mSpeedY;

        	mScrollOriginX = originX;
        	mScrollOriginY = originY;
        }
        else
        {
            // Drifts by the speed on each call, regardless of delta.
            mScrollOriginX += mSpeedX;
            mScrollOriginY += mSpeedY;
        }
    }
    
    public void setScrollSpeed(float speedX, float speedY)
    {
        mSpeedX = speedX;
        mSpeedY = speedY;
    }

    public void setScrollSpeedX(float speedX) { mSpeedX = speedX;}
    public void setScrollSpeedY(float speedY) { mSpeedY = speedY;}

    
    public void setScrollOrigin(float x, float y)
    {
        mScrollOriginX = x;
        mScrollOriginY = y;
    }
}
