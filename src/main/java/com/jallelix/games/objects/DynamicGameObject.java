/*
 * Adds velocity and acceleration to a game object, integrated once per update in explicit Euler
 * steps; reset clears both vectors after the base reset.
 */
package com.jallelix.games.objects;

import com.jallelix.games.common.Vector2;

public class DynamicGameObject extends GameObject {
    public final Vector2 mVelocity = new Vector2();
    public final Vector2 mAcceleration = new Vector2(0, 0);

    public DynamicGameObject(float x, float y) {
        super(x, y);
    }

    private void init() {
        mVelocity.reset();
        mAcceleration.reset();
    }
    
    @Override
    public void reset() {
        super.reset();
        init();
    }

    public final void setAcceleration(float x, float y) {
        mAcceleration.set(x, y);
    }

    public final void setVelocity(float x, float y) {
        mVelocity.set(x, y);
    }

    public final void changeDirectionOverX() {
        mVelocity.set(-mVelocity.x, mVelocity.y);
    }

    public final void changeDirectionOverY() {
        mVelocity.set(mVelocity.x, -mVelocity.y);
    }

    public final void changeAcelerationOverX() {
        mAcceleration.set(-mAcceleration.x, mAcceleration.y);
    }

    public final void changeAcelerationOverY() {
        mAcceleration.set(mAcceleration.x, -mAcceleration.y);
    }

    @Override
    public void update(float dt, BaseObject cameraObject) {
        // The base update counts down the lifetime before any motion is applied.
        super.update(dt, cameraObject);

        // Velocity advances first, then the old position is saved as the drawing position, then
        // the position moves by the new velocity. Example: acceleration 10, dt 0.1 and velocity 0
        // give velocity 1 and a 0.1 step.
        mVelocity.add(mAcceleration.x * dt, mAcceleration.y * dt);
        mDrawingPosition.set(mRealPosition);
        mRealPosition.add(mVelocity.x * dt, mVelocity.y * dt);
    }
}
