package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Vector2;

/**
 * Base object with a real and a drawing position, collision bounds, visibility and lifetime.
 */
public class GameObject extends BaseObject {
    //Constants
    public static final float LIFE_TIME_INFINITE = Float.MAX_VALUE;

    //Position.
    public final Vector2 mRealPosition;
    public final Vector2 mDrawingPosition;

    //Collision bounds.
    protected final Rect2 mBounds;

    protected boolean mIsAlive;
    protected boolean mIsVisible = true;
    protected float mOpacity;
    protected float mScaleX;
    protected float mScaleY;

    protected boolean mCanCollide = true;

    protected int mDrawPriority;

    public DrawableObject mDrawableObject;

    /**
     * Relative to the Camera (or relative to the screen)
     */
    public boolean mCameraRelative = false;

    /**
     * The type of this GameObject to help categorize during collisions
     * (optional)
     */
    protected int mType;

    /**
     * Remaining life time; LIFE_TIME_INFINITE never runs out.
     */
    protected float mLifeTime;

    /**
     * Creates the object at the given position.
     * 
     * @param x
     * @param y
     */
    public GameObject(float x, float y) {
        mRealPosition = new Vector2(x, y);
        mDrawingPosition = new Vector2(x, y);

        // The bounds start at zero size and do not follow later position changes; setCollitionRect
        // is the only place they are positioned and sized.
        mBounds = new Rect2(mRealPosition.x, mRealPosition.y, 0, 0);

        init();
    }

    private void init() {
        mLifeTime = LIFE_TIME_INFINITE;

        mIsAlive = true;

        mOpacity = 1.0f;
        mScaleX = 1.0f;
        mScaleY = 1.0f;

        mIsVisible = true;
        mCanCollide = true;

        // init sets mCameraRelative to true, overriding the field's initializer of false.
        mCameraRelative = true;
    }

    /**
     * mType and mDrawPriority keep their values across a reset.
     */
    @Override
    public void reset() {
        init();
        mRealPosition.reset();
        mDrawingPosition.reset();
        mBounds.reset();
    }
    
    //=======================================
	// Position setters
	//=======================================
    /**
     * This is the main function, to correctly set a new position to an object.
     * The drawing position is moved along with the real position.
     */
    public final void setPos(float x, float y) {
        mRealPosition.set(x, y);
        // Both positions are set together so no movement is drawn between them.
        mDrawingPosition.set(mRealPosition);
    }

    public final void setPos(Vector2 p) {
        setPos(p.x, p.y);
    }

    public final void setPosX(float x) {
        mRealPosition.set(x, mRealPosition.y);
        mDrawingPosition.set(mRealPosition);
    }

    public final void setPosY(float y) {
        mRealPosition.set(mRealPosition.x, y);
        mDrawingPosition.set(mRealPosition);
    }
    
/*	=================================================================================================================
	 	Getters
	=================================================================================================================*/
    public float getCenteredRealPosX() {
        // Uses the bounds size, so this is the real position while no collision rect is set.
        return mRealPosition.x + mBounds.width/2;
    }

    public float getCenteredRealPosY() {
        return mRealPosition.y + mBounds.height/2;
    }

/*	=================================================================================================================
	 	Setters	
	=================================================================================================================*/
    /**
     * Set the game object to be relative to the camera view, or else, paint it
     * over everything.
     * 
     * @param active
     */
    public void setCameraRelative(boolean active) {
        mCameraRelative = active;
    }

    /**
     * Creates and sets a rectangle for collision detection
     * 
     * @param w
     *            pixel distance of rectangle along the x-axis
     * @param h
     *            pixel distance of rectangle along the y-axis
     */
    public void setCollitionRect(float w, float h) {
        mBounds.setRect(mRealPosition.x, mRealPosition.y, w, h);
    }

    /**
     * Set the priority used to order this object when drawing.
     * 
     * @param drawPriority
     *            the draw priority.
     */
    public void setDrawPriority(int drawPriority) {
        mDrawPriority = drawPriority;
    }

    /**
     * @return a number meaning such priority over the rest of items to paint.
     */
    public int getDrawPriority() {
        return mDrawPriority;
    }

    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setCanCollide(boolean canCollide) {
        mCanCollide = canCollide;
    }

    public boolean canCollide() {
        return mCanCollide;
    }

    @Override
    public void update(float dt, BaseObject cameraObject) {
        // Infinite lifetime is never decremented. A finite lifetime counts down by dt; at zero or
        // below it is clamped to 0 and the object dies.
        if (mLifeTime != LIFE_TIME_INFINITE) {
            mLifeTime -= dt;
            if (mLifeTime <= 0) {
                mLifeTime = 0;
                mIsAlive = false;
            }
        }
    }

    public void setOpacity(float op) {
        mOpacity = op;
    }

    public void setLifeTime(float lt) {
        mLifeTime = lt;
    }

    public void setAlive(boolean alive) {
        mIsAlive = alive;
    }

    public boolean isAlive() {
        return mIsAlive;
    }

    public void setScale(float sx, float sy) {
        mScaleX = sx;
        mScaleY = sy;
    }

    /**
     * Override this method to return a correctly updated bounds rectangle for
     * the collition detection.
     * 
     * @return the collition rectangle
     */
    public Rect2 getUpdatedCollitionRect() {
        return mBounds;
    }

    /**
     * Verify whether both game objects intersect or not.
     */
    public boolean collide(GameObject obstacle) {
        // Depends on subclasses keeping getUpdatedCollitionRect current.
        return getUpdatedCollitionRect().intersects(
                obstacle.getUpdatedCollitionRect());
    }

    /**
     * Function that is called when this object collides with another.
     * 
     * @param other
     *            Object with which this collided.
     */
    public void onCollition(GameObject other, boolean notifyPhysics) {
    }

    /**
     * Function that allow you to do any extra updates before being destroyed.
     */
    public void onDestroy() {
    }

    /**
     * Function to indicate the type of this object, it's useful if you have a
     * group of different objects where a Player encounter collisions, and you
     * have to check what kind of object collided the player.
     * 
     * @param type
     *            The object's type.
     */
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

}
