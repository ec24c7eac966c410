package com.jallelix.games.core;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * This is the most complete version of the base class for every game object,
 * which can be animated and also it can support for the collition system.
 * Most functions inherited from DynamicGameObject class are redefined or
 * enhanced to support for collitions and sprites.
 * <br><br>
 * <b>Note:</b> Animation events are notified via onAnimationStart(),
 * onAnimationEnd() and onAnimationInterrupted(), which subclasses can override.
 */
public class GActor extends DynamicGameObject {
	/**
	 * Assert conditions throughout this class are failure conditions. GLib.Assert throws when its
	 * expression is true.
	 */
	private static final String TAG = "GActor";   /** Tag name */
	/** Flag for debug functions */
	private static final boolean DEBUG_RECT = false;
	/** Infinite loop constant for setAnim method */
	public final static int ANIM_INFINITE_LOOP = -1;
	/** Animations FPS (ten times the requested FPS) */
	private static int ANIMS_GAME_FPS		= 240;
	/** Animation base frametime */
	private static int mAnimBaseFrameTime = 1000/ANIMS_GAME_FPS;
	/** FrameTime condition */
	private final static int ANIM_ONE_AFFRAME_BY_FRAME = 1000;
	
	/*  Protected Properties */
	/** Animation sprite */
	protected GSprite mSprite;
	/** Saves the current animation to be used by the {link mSprite} */
	protected int mCurrentAnim;
	/** Saves the current frame for the animation {link mCurrentAnim} of the {link mSprite} */
	protected int mCurrentFrame;
	/** Saves the transform flags for the frame {link mCurrentFrame} of the animation {link mCurrentAnim} */
	protected int mCurrentFlags;
	private boolean mUpdateEnabled;		// Whether the update method is enabled for this actor
	
	/*   Private Properties */
	private int mCurrentTime;            /** Save the current delta time elapsed */
	private int mNbLoop;                 /** Number of loops */
	private boolean mAnimIsOver;         /** Save current animation status */  
        
	private static class DrawableSprite extends DrawableObject {
		/*   Private Properties */
		private float mScaleX;
		private float mScaleY;
		private GSprite mSprite;    // Current GSprite to paint
		private int mCurFrame;   // Frame number to select from GSprite
		private int mCurAnim;    // Anim number to select from GSprite
		private int mCurFlags;
		private float mOpacity;
		private GLDebugRect mDebugDrawableRect = null;

		/*   Public Functions */
		/**
		 * Class constructor<br>
		 */
		public DrawableSprite() {
		}
		
		@Override
		public void update(GameObject owner) {
			GActor actor = (GActor)owner;
			
			mSprite = actor.mSprite;
			mCurAnim = actor.mCurrentAnim;
			mCurFrame = actor.mCurrentFrame;
			mCurFlags = actor.mCurrentFlags;
			mX = actor.mRealPosition.x;
			mY = actor.mRealPosition.y;
			mOpacity = actor.mOpacity;
			mScaleX = actor.mScaleX;
			mScaleY = actor.mScaleY;
			mPriority = actor.mDrawPriority;
			mCameraRelative = actor.mCameraRelative;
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
			// Same premultiplied tint and white restore as in FontActor's drawable.
			if ( mOpacity < 1.0f )
				gl.glColor4f( mOpacity, mOpacity, mOpacity, mOpacity );
			// Is the current animation set?
			if ( mCurAnim < 0 ) {
				// Is the current frame set?, so paint it
				if ( mCurFrame < 0 ) 
					return;
				mSprite.paintFrame(gl, mCurFrame, mX / mScaleX, mY / mScaleY, scaleX * mScaleX, scaleY * mScaleY, mCurFlags);
			} // if
			else 
				mSprite.paintAFrame(gl, mCurAnim, mCurFrame, mX / mScaleX, mY / mScaleY, scaleX * mScaleX, scaleY * mScaleY, mCurFlags);

			if ( mOpacity < 1.0f )
				gl.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );
		} // GActor::draw()
	}

	/**
	 * Set the FPS at which the animations must been run.
	 * 
	 * @param newFPS New FPS to run animations.
	 */
	public static void setAnimFPS( int newFPS ){
		// With newFPS 24, this gives 240 and a base frame time of 1000/240 = 4. Values above 100
		// give 1000/ANIMS_GAME_FPS = 0, so every duration becomes 0.
		ANIMS_GAME_FPS = newFPS * 10;
		mAnimBaseFrameTime = 1000 / ANIMS_GAME_FPS;
	}
	
	/**
	 * Class constructor
	 * 
	 * @param x X axis position
	 * @param y Y axis position
	 */
	public GActor(float x, float y) {
		super(x, y);
		mDrawableObject = new DrawableSprite();
		init();
	}

	/**
	 * Class constructor<br>
	 * 
	 * @param sprite A valid <code>GSprite</code> instance
	 * @param x X axis position
	 * @param y Y axis position
	 * @see GActor.setSprite()
	 */
	public GActor(GSprite sprite, float x, float y) {
		this(x, y);
		// setSprite leaves the actor with no animation and frame -1, so nothing is drawn until
		// setAnim or setFrame is called.
		setSprite(sprite);
	}
	
	private void init() {
		mCurrentAnim = -1;
		mCurrentFrame = -1;
		mCurrentFlags = 0;
		mCurrentTime = 0;
		mNbLoop = 1;
		// No animation is running until setAnim is called.
		mAnimIsOver = true;
		
		mUpdateEnabled = true;
	}
	
	@Override
	public void reset() {
		super.reset();
		init();
	}
		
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
		if (mUpdateEnabled) {
			// Update physics
			super.update(deltaTime, parent);

			GLib.Assert(false, "JPlayer.Update.DT is negative");
			// Se anima el objeto
			if (mAnimIsOver == false && mCurrentAnim >= 0) {
				int duration;
				// Time advances one tick per update call, regardless of deltaTime.
				mCurrentTime++;
				duration = getDuration();
				GLib.Assert( duration == 0, "JPlayer.Update.frame " + mCurrentFrame + " of animation " + mCurrentAnim + " has a duration of 0");
				// Se avanza t_anim por encima de la duracion del frame
				while(mCurrentTime >= duration) {
					// Se resta la duracion del frame, asi no perder los milisegundos sobrantes
					mCurrentTime -= duration;
					// La animacion no ha finalizado, se avanza al siguiente frame
					if (mCurrentFrame < (mSprite.getTotalOfAFrames(mCurrentAnim)-1)) {
						// Evento de ANIM_BEGIN
						if (mCurrentFrame == 0)
							onAnimationStart( mCurrentAnim );    
						mCurrentFrame++;
					} // if
					else  {
						// Quedan todavia loops por ejecutar?
						if (mNbLoop == 0) {
							mAnimIsOver = true;
							// Evento de ANIM_END
							onAnimationEnd(mCurrentAnim);
							// Returns without reading the next duration, so the actor stays on the
							// last frame.
							return;
						} // if

						if (mNbLoop > 0)
							mNbLoop--;
						// Se resetea la animacion en caso de animacion infinita
						mCurrentFrame = 0;
					} // else
					duration = getDuration();
					GLib.Assert(duration == 0, "JPlayer.Update.frame " + mCurrentFrame + " of animation " + mCurrentAnim + " has a duration of 0");
				} // while
			} // if                    
		} // if
	} // GActor::update()
	
	/**
	 * Method that determines if the specified animation is currently performed
	 * by the object. This method can be used to define collitions depending
	 * on current animation
	 * 
	 * @param anim Selected animation to test
	 * @return <code>TRUE</code> if object is currently running the specified animation<BR><code>FALSE</code> in another case
	 * 
	 * @see GActor.getAnim()
	 */
	public boolean isInAnim(int anim) {
		return (mCurrentAnim == anim) && (anim >= 0);
	} // GActor::isInAnim()
	
	/**
	 * Method that determines if current animation has finished. This method
	 * can be used to trigger events when an animation has finished
	 * 
	 * @return <code>TRUE</code> if current animation has finished<BR><code>FALSE</code> in another case
	 */
	public boolean isAnimOver() {
		GLib.Assert( mSprite == null, TAG + ": IsAnimOver(): sprite is not set");
		// With no animation this reports finished. An infinite loop (mNbLoop < 0) never reports
		// finished.
		return ( mCurrentAnim >= 0 ) ? ( (mNbLoop < 0 ) ? false : mAnimIsOver ) : true;
	} // GActor::isAnimOver()

	/**
	 * Set sprite for the current instance
	 * 
	 * @param sprite A valid <code>GSprite</code> instance
	 * @see GSprite.GSprite()
	 */
	public void setSprite(GSprite sprite) {
		// Set new sprite, or loaded one
		mSprite = sprite;
		// Go to the initial status of the sprite
		setAnim(-1, -1);
	} // GActor::setSprite()
	
	/**
	 * Method that returns the current <code>GSprite</code> which has been associated
	 * to this instance. This method can be used to do animation operations like 
	 * render, hit detection over <code>GSprite</code>, etc.
	 * 
	 * @return A valid <code>GSprite</code> instance associated to this class or <code>NULL</code>
	 * if a <code>GSprite</code> is not set
	 * 
	 * @see GSprite
	 * @see GActor.GActor()
	 * @see GActor.setSprite()
	 */
	public GSprite getSprite() {
		// Return associated GSprite
		return mSprite;
	} // GActor::getSprite()

	/**
	 * Set current animation to object
	 * 
	 * @param anim Animation to run
	 * @param nbLoop Times that the current animation will be repeated (-1 for infinite loop).
	 * <br><br>
	 * <b>Note:</b> Animation status is automatically changed to the first frame
	 * of the specified animation.
	 * 
	 * @see GSprite
	 * @see GActor.GActor()
	 * @see GActor.setSprite()
	 * @see GActor.getAnim()
	 * @see GActor.setFrame()
	 * @see GActor.getFrame()
	 * @see GActor.isAnimOver()
	 * @see GActor.isInAnim()
	 * @see GActor.ANIM_INFINITE_LOOP
	 */
	public void setAnim(int anim, int nbLoop) {
		// The sprite must be set before any animation call.
		GLib.Assert(mSprite == null, TAG + ": SetAnim(): sprite is not set");
		GLib.Assert(anim >= mSprite.getTotalOfAnims(), TAG + ": SetAnim(): anim out of range, anim = " + anim + ", total of anim = " + mSprite.getTotalOfAnims());
		GLib.Assert(nbLoop == 0, TAG + ": SetAnim(): nbLoop is invalid");
		   
		// New animation, or animation is over?
		if (mAnimIsOver || anim != mCurrentAnim ) {
			// If an animation is running and a new one has been set,
			// then notify animation interruption
			if ( !mAnimIsOver && mCurrentAnim >= 0 ) {
				onAnimationInterrupted(mCurrentAnim);
			} // if
			// mCurrentAnim must be assigned before setCurrentFrame. That method picks the frame
			// range from it and sets frame -1 when the animation is negative.
			mCurrentAnim = anim;
			setCurrentFrame(0);
			// For example, nbLoop -1 gives -2 (infinite) and nbLoop 1 gives 0 (play once).
			mNbLoop = nbLoop - 1;
			mAnimIsOver = false;
		} // if
	} // GActor::SetAnim()

	/**
	 * Set current frame to object
	 * 
	 * @param frame Frame to set
	 * <b>Note:</b> When frame is changed manually then the current
	 * animation is set to <b>NONE</b>
	 * 
	 * @see GSprite
	 * @see GActor.GActor()
	 * @see GActor.setSprite()
	 * @see GActor.getAnim()
	 * @see GActor.setAnim()
	 * @see GActor.getFrame()
	 * @see GActor.isAnimOver()
	 * @see GActor.isInAnim()
	 * @see GActor.ANIM_INFINITE_LOOP
	 */
	public void setFrame(int frame) {
		GLib.Assert(mSprite == null, TAG + ": SetFrame(): sprite is not set");
		GLib.Assert(frame >= mSprite.getTotalOfFrames(), TAG + ": SetFrame(): frame out of range");
		
		// New frame?
		if (frame != mCurrentFrame) {
			// A manual frame stops the current animation
			mCurrentFrame = frame;
			// A manual frame cancels the animation, so update() stops advancing it.
			mCurrentAnim = -1;
			mAnimIsOver = true;
		} // if
	} // GActor::SetFrame()

	/**
	 * Get current animation
	 * 
	 * @return Current animation, -1 if no animation selected
	 * 
	 * @see GSprite
	 * @see GActor.GActor()
	 * @see GActor.setSprite()
	 * @see GActor.setAnim()
	 * @see GActor.setFrame()
	 * @see GActor.getFrame()
	 * @see GActor.isAnimOver()
	 * @see GActor.isInAnim()
	 * @see GActor.ANIM_INFINITE_LOOP
	 */
	public final int getAnim() {
		return mCurrentAnim;
	} // GActor::GetAnim()

	/**
	 * Get number of current frame
	 * 
	 * @return Current frame, -1 if no frame is selected
	 * 
	 * @see GSprite
	 * @see GActor.GActor()
	 * @see GActor.setSprite()
	 * @see GActor.getAnim()
	 * @see GActor.setAnim()
	 * @see GActor.setFrame()
	 * @see GActor.isAnimOver()
	 * @see GActor.isInAnim()
	 * @see GActor.ANIM_INFINITE_LOOP
	 */
	public final int getFrame() {
		return mCurrentFrame;
	} // GActor::GetFrame()

	// Private method to set the current frame for GActor's class
	private int setCurrentFrame(int frame) {
		GLib.Assert(mSprite == null, TAG + ": SetFrame(): sprite is not set");
		GLib.Assert(frame < 0, TAG + ": SetFrame(): frame is negative");

		if (mCurrentAnim >= 0) {
			int nbFrame;

			// Wrap the frame into the range of the current animation
			for(nbFrame=getTotalOfAFrames(); frame > nbFrame; frame -= nbFrame);

			mCurrentFrame = frame;
			// Restarting on a new frame discards any leftover tick time.
			mCurrentTime = 0;
			return frame;
		} // if
		else
			return (mCurrentFrame = -1);
		
	} // GActor::setCurrentFrame()

	/**
	 * Set transformation flags
	 * 
	 * @param flags New flags that must be ORs
	 * @see GSprite
	 */
	public final void setTransFlags(int flags) {
		mCurrentFlags = flags;
	} // GActor::setTransFlags()

	// Private functions for GActor's class

	// Method that returns the number of frames in a animation
	private int getTotalOfAFrames() {
		GLib.Assert(mSprite == null, TAG + ": GetNbFrame(): sprite is not set");
		return (mCurrentAnim >= 0) ? mSprite.getTotalOfAFrames(mCurrentAnim) : -1; 
	} // GActor::GetNbFrame()

	// Method that returns the duration for the current frame in ticks.
	private final int getDuration() {
		int duration = 0;

		GLib.Assert(mSprite == null, TAG + ": GetDuration(): sprite is not set");

		// Valid animation?
		if (mCurrentAnim >= 0) {
			int aFrameTime = mSprite.getAFrameTime(mCurrentAnim, mCurrentFrame);
			// The result is in update ticks. For example, a frame time of 3 with base 4 gives 12
			// ticks.
			duration = mAnimBaseFrameTime * aFrameTime;
		} // if
		return duration;
		
	} // GActor::GetDuration()
	
    /**
     * Method that return updated collition rectangle.
     * Resizing and setting position for collition rectangle must be done here.
     * 
     * @see Rect2.reset()
     * @see Rect2.setRect()
	 * @see Rect2.left()
	 * @see Rect2.top()
     */
	@Override
	public Rect2 getUpdatedCollitionRect() {
		// Stays empty when neither an animation nor a frame is set.
		mBounds.reset();
		// No animation set?
		if ( mCurrentAnim < 0 ) {
			// Is a frame set?
			if (mCurrentFrame >= 0) {
				mSprite.getFrameRect( mBounds, mCurrentFrame, mRealPosition.x, mRealPosition.y, mCurrentFlags );
			}
		} // if
		else 
			mSprite.getAFrameRect( mBounds, mCurrentAnim, mCurrentFrame, mRealPosition.x, mRealPosition.y, mCurrentFlags );
		
		return mBounds;
	} // GActor::GetUpdatedCollitionRect()

	/**
	 * Method that handles the event of start animation.
	 * 
	 * @param anim Animation that has started
	 */
	protected void onAnimationStart(int anim) {
	}
	
	/**
	 * Method that handles the event of end animation.
	 * 
	 * @param anim Animation that has ended
	 */
	protected void onAnimationEnd(int anim) {
	}
	
	/**
	 * Method that handles the event of animation interruption.
	 * 
	 * @param anim Animation that has been interrupted
	 */
	protected void onAnimationInterrupted(int anim) {
	}

	/**
	 * Gets whether the {@link update} method action is enabled
	 * 
	 * @return TRUE if the method {@link update} action is enabled, FALSE otherwise
	 */
	public boolean getUpdateEnabled() {
		return mUpdateEnabled;
	}

	/**
	 * Sets whether the {@link update} method action is enabled.
	 * If disabled the method will not do anything.
	 * 
	 * @param enabled TRUE to enable, FALSE to disable. It is enabled by default
	 */
	public void setUpdateEnabled(boolean enabled) {
		this.mUpdateEnabled = enabled;
	}
}
