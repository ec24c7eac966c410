package com.cyrovan.infinityjewel.demo.logic;

import com.cyrovan.infinityjewel.demo.actors.DrawPriorities;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;

/**
 * A gem.
 *
 */
public abstract class GemActor extends GActor {
	public enum GemState { IDLE, FALLING_DOWN, DESTROYING, DESTROYED, HITTING };
	
	public static final int GEM_NONE = -1;
	
	/**
	 * Downward pull of 120 units on the y axis; positive y points down the screen here.
	 */
	private static final Vector2 GRAVITY = new Vector2(0, 120);

	protected final JewelGrid mGrid;
	protected int        mGemClass;
	protected GemState   mState;
	protected boolean    mAllowTreeMatch;
	
	/**
	 * Constructor
	 */
	public GemActor(JewelGrid grid, GSprite sprite) {
		super(sprite, 0, 0);
		// Gems are told apart from the grid, which is BaseActor.TYPE_GRID.
		setType(JewelGrid.OBJ_TYPE_GEM);
		setDrawPriority(DrawPriorities.GEMS);
		mGrid = grid;
		mState = GemState.IDLE;
		// New gems start with one gravity step of velocity but no acceleration until they are set
		// to FALLING_DOWN.
		mVelocity.add(GRAVITY);
		mAllowTreeMatch = true;
	}
	
	/**
	 * Sets the gem class, that is which gem it is.
	 * @param gemClass The gem class.
	 */
	public void setGemClass(int gemClass) {
		mGemClass = gemClass;
	}
	
	/**
	 * Get the gem class.
	 */
	public int getGemClass() {
		return mGemClass;
	}
	
	/**
	 * Sets whether this gem allows a 3-tree match.
	 * @param allowTreeMatch True if it's allowed.
	 */
	public void setAllowTreeMatch(boolean allowTreeMatch) {
		mAllowTreeMatch = allowTreeMatch;
	}
	
	/**
	 * Whether this gem allows a 3-tree match.
	 * @return True if allowed.
	 */
	public boolean allowTreeMatch() {
		return mAllowTreeMatch;
	}
	
	/**
	 * Check whether this gem can match another gem in order to make a 3-tree match.
	 * @return True if it can.
	 */
	public boolean matches(GemActor other) {
		// Both gems must share a class and both must allow matching; one non-matching gem blocks
		// the pair.
		return mGemClass == other.mGemClass && mAllowTreeMatch && other.mAllowTreeMatch;
	}
	
	/**
	 * Change the state to this gem.
	 * @param gemState The new state.
	 */
	public void setState(GemState gemState) {
		// The state is stored before motion is adjusted, so the switch always sees the new state.
		mState = gemState;
		switch (mState) {
			case IDLE:
			case HITTING:
				mVelocity.reset();
				mAcceleration.reset();
				break;
			case FALLING_DOWN:
				// Gravity is added on top of the current velocity and acceleration, not set, so
				// repeated FALLING_DOWN calls pile up speed; with two calls from rest the velocity
				// y becomes 240.
				mVelocity.add(GRAVITY);
				mAcceleration.add(GRAVITY);
				break;
			// Destroying freezes the gem in place while its animation plays.
			case DESTROYING:
				mVelocity.reset();
				mAcceleration.reset();
				break;
			// DESTROYED leaves motion untouched; the gem keeps whatever velocity it had.
			default:
				break;
		}
	}
	
	/**
	 * Whether gem is in this state.
	 */
	public boolean isInState(GemState gemState) {
		return mState == gemState;
	}
	
	/**
	 * Retrieves the state of this gem.
	 */
	public GemState getState() { 
		return mState;
	}
	
	@Override
	protected void onAnimationEnd(int anim) {
		// The destroying animation always ends in DESTROYED. The hit animation returns to IDLE
		// only while still HITTING, so a later state change is not overwritten.
		if (anim == getDestroyingAnim())
			setState(GemState.DESTROYED);
		else if (anim == getHitAnim() && mState == GemState.HITTING)
			setState(GemState.IDLE);
	}
	
	@Override
	protected void onAnimationInterrupted(int anim) {
		// An interrupted animation counts as finished, so a gem cannot stay stuck in DESTROYING or
		// HITTING.
		onAnimationEnd(anim);
	}
	
	public abstract int getHitAnim();
	public abstract int getIdleAnim();
	public abstract int getDestroyingAnim();

	@Override
	public String toString() {
		return "GemActor [mGrid=" + mGrid + ", mGemClass=" + mGemClass + ", mState=" + mState + ", mAllowTreeMatch="
				+ mAllowTreeMatch + ", mType=" + mType + "]";
	}
}
