package com.jallelix.games.objects;

import com.jallelix.games.common.Pooleable;

/**
 * Root of updatable, poolable objects.
 */
public abstract class BaseObject implements Pooleable {

    /**
     * Update the position or variables of the instance object.
     */
    public abstract void update(float dt, BaseObject cameraObject);
}
