package com.jallelix.games.core;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * Actor for text fonts
 */
public class FontActor extends GActor {
	/**
	 * Reused by init() so that reset() restores an empty text without allocating.
	 */
	private static final String STR_EMPTY = "";
	
	/*   Protected Properties */
	/** String for text fonts */
	protected String mText;
	/** Max width for text fonts */
	protected float mMaxWidth;
	/** Alignment support */
	protected int mAlign;
	
	/*   Public Functions */
	/**
	 * Class constructor<br>
	 * 
	 * @param sprite A valid <code>GSprite</code> instance 
	 * @param x X axis position
	 * @param y Y axis position
	 * @see GActor.setSprite()
	 */
	public FontActor(GSprite sprite, float x, float y) {
		super(sprite, x, y);
		// Replaces the drawable installed by GActor so that text can be rendered. It must come
		// after super(), which sets the GActor one.
		mDrawableObject = new DrawableSprite();
		init();
		// Text is display only and is kept out of collisions.
		mCanCollide = false;
	}
	
	private void init() {
		// Init values
		mText = STR_EMPTY;
		// Default alignment, interpreted by GSprite.
		mAlign = GSprite.CENTER;
		mMaxWidth = 0.0f;
	} // FontActor::Init()
	
	/**
	 * Reset current instance
	 * 
	 * Here mText, max width and alignment are reinitialized
	 * 
	 * @see BaseObject.reset()
	 * @see GameObject.reset()
	 * @see DynamicGameObject.reset()
	 */
	@Override
	public void reset() {
		super.reset();
		// init() runs after super.reset() so the text defaults are not left stale by the base
		// reset.
		init();
	} // reset()

	/**
	 * Set text to show
	 * 
	 * @param str New text
	 */
	public void setText( String str ) {
		mText = str;
	} // FontActor::setText()

	/**
	 * Set alignment according to {@link GSprite}'s align data.
	 * 
	 * @param newAlign New alignment. Valid values are defined in {@link GSprite}.
	 */
	public void setAlign( int newAlign ) {
		mAlign = newAlign;
	} // FontActor::setAlign()

	/**
	 * Set max width value in order to auto-break text streams in new lines.
	 * 
	 * @param newMaxWidth Max width that text can have
	 */
	public void setMaxWidth( float newMaxWidth ) {
		mMaxWidth = newMaxWidth;
	} // FontActor::setMaxWidth()

	/**
	 * Auto update instance
	 * 
	 * Update physics, animations and other values
	 * 
	 * @param deltaTime Current delta time (elapsed time between positions)
	 * 
	 * @see BaseObject.update()
	 * @see GameObject.update()
	 * @see DynamicGameObject.update()
	 * @see GameObjectList.update()
	 */
	@Override
	public void update(float deltaTime, BaseObject parent) {
		// Opacity is set before super.update() so the drawable snapshot taken there sees the faded
		// value. For example, a lifetime of 0.4 gives an opacity of 0.4.
		if (mIsAlive && mLifeTime < 1.0f) {
			// Fade out during the last second of lifetime
			mOpacity = mLifeTime;
		} // if
		// Call to inherited
		super.update(deltaTime, parent);
	} // update()

	/**
	 * Get updated collition rectangle
	 * 
	 * @return The new Rect2 after setting size and position
	 * @see BaseObject.getUpdatedCollitionRect()
	 */
	@Override
	public Rect2 getUpdatedCollitionRect() {
		// Get
		mBounds.reset();
		// A non-negative animation means the actor shows a sprite frame, not text.
		if ( mCurrentAnim >= 0 )
			mSprite.getAFrameRect( mBounds, mCurrentAnim, mCurrentFrame, mRealPosition.x, mRealPosition.y, mCurrentFlags );
		else {
			// Passing a null GL after setDetermineSizeOnly only measures the text. The width and
			// height are then read back below.
			mSprite.setDetermineSizeOnly();
			// A max width of zero or less means no line breaking.
			if ( mMaxWidth > 0.0f )
				mSprite.drawString( null, mText, mMaxWidth, mRealPosition.x, mRealPosition.y, mScaleX, mScaleY, mAlign );
			else
				mSprite.drawString( null, mText, mRealPosition.x, mRealPosition.y, mScaleX, mScaleY, mAlign );
			mBounds.setRect(mRealPosition.x, mRealPosition.y, mSprite.getTextWidth(), mSprite.getTextHeight());
		} // else

		return mBounds;
	} // getUpdatedCollitionRect()
   
	/**
	 * Copies the actor's state in update() so that draw() works on a snapshot rather than reading
	 * the actor directly.
	 */
	private static class DrawableSprite extends DrawableObject {
		/*   Protected Properties */
		/** Align value */
		protected int mAlign;
		/** Scaling X factor */
		private float mScaleX;
		/** Scaling Y factor */
		private float mScaleY;
		/** Max width for text fonts */
		private float mMaxWidth;
		
		private GSprite mSprite;    // Current GSprite to paint
		private int mCurFrame;   // Frame number to select from GSprite
		private int mCurAnim;    // Anim number to select from GSprite
		private int mCurFlags;
		private String mText;
		private float mOpacity;
		
		/*   Public Functions */
		/**
		 * Class constructor<br>
		 */
		public DrawableSprite() {
		}
		
		@Override
		public void update(GameObject owner) {
			FontActor actor = (FontActor)owner;
			
			mSprite = actor.mSprite;
			mCurAnim = actor.mCurrentAnim;
			mCurFrame = actor.mCurrentFrame;
			mCurFlags = actor.mCurrentFlags;
			mX = actor.mRealPosition.x;
			mY = actor.mRealPosition.y;
			mText = actor.mText;
			mOpacity = actor.mOpacity;
			mAlign = actor.mAlign;
			mScaleX = actor.mScaleX;
			mScaleY = actor.mScaleY;
			mMaxWidth = actor.mMaxWidth;
			mPriority = actor.mDrawPriority;
		}
			
		/**
		 * Draw current instance
		 * 
		 * @param gl OpenGL ES valid instance
		 * @param scaleX Scale to apply to the X axis
		 * @param scaleY Scale to apply to the Y axis
		 */
		@Override
		public void draw(GL10 gl, float scaleX, float scaleY) {
			// Every colour channel is multiplied by opacity, which matches premultiplied blending.
			// Opacity of 1 or more skips the colour change.
			if ( mOpacity < 1.0f )
				gl.glColor4f( mOpacity, mOpacity, mOpacity, mOpacity );
			// Is the current animation set?
			if ( mCurAnim < 0 ) {
				// Draw string using a GSprite
				if ( mMaxWidth > 0.0f )
					mSprite.drawString( gl, mText, mMaxWidth, mX / mScaleX, mY / mScaleY, scaleX * mScaleX, scaleY * mScaleY, mAlign );
				else
					mSprite.drawString( gl, mText, mX / mScaleX, mY / mScaleY, scaleX * mScaleX, scaleY * mScaleY, mAlign );
			} // if
			else 
				mSprite.paintAFrame(gl, mCurAnim, mCurFrame, mX / mScaleX, mY / mScaleY, scaleX * mScaleX, scaleY * mScaleY, mCurFlags);
			// The colour is reset to opaque white so that later draws sharing the GL state are not
			// tinted.
			if ( mOpacity < 1.0f )
				gl.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );
		} // DrawableSprite::draw()
	}
}
