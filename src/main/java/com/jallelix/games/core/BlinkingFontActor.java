package com.jallelix.games.core;

import com.jallelix.games.objects.BaseObject;

/**
 * Font actor whose opacity fades in and out continuously
 */
public class BlinkingFontActor extends FontActor {
     /*   Protected Properties */
    /** Whether the opacity is currently increasing */
  protected boolean mIncreaseOpacity;
  
  /*   Public Functions */
  /**
   * Class constructor<br>
   * 
   * @param sprite A valid <code>GSprite</code> instance 
   * @param x X axis position
   * @param y Y axis position
   * @see GActor.setSprite()
   */
  public BlinkingFontActor(GSprite sprite, float x, float y) {
    // Starts near the lower bound and rising, so the text fades in first.
    super(sprite, x , y);
    // set initial opacity
    setOpacity( 0.1f );
    // set initial alpha increase
    mIncreaseOpacity = true;
  } // BlinkingFontActor::BlinkingFontActor()
       	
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
    // alpha in or out?
    if ( mIncreaseOpacity ) {
      // increase alpha up to one
      mOpacity += deltaTime;
      // already over 1?
      if ( mOpacity >= 1.0f ) {
        // start decreasing
        mIncreaseOpacity = false;
      } // if
    } // if
    else {
      // dec alpha down to 0.1
      mOpacity -= deltaTime;
      // already below 0.1?
      if ( mOpacity <= 0.1f ) {
        // start increasing
        mIncreaseOpacity = true;
      } // if
    } // else        
    // let ancestors do the job
    super.update( deltaTime, parent );
  } // BlinkingFontActor::update()
} // BlinkingFontActor
