package com.jallelix.games.objects;

import com.jallelix.games.common.Env;
import com.jallelix.games.common.ObjectsPool;

/**
 * A container object that updates, collides and schedules drawing for its children. The group
 * itself is hidden, does not collide and is not camera-relative.
 */
public class GameObjectGroup extends GameObject {
    protected GameObjectManager mGameObjects;

    /**
     * Class constructor.
     * 
     * @param maxObjects
     *            Size of the array to store the objects.
     * @param pool
     *            The pool of game objects to use.
     */
    public GameObjectGroup(int maxObjects, ObjectsPool<GameObject> pool) {
        super(0, 0);

        // Store the game objects in a list.
        mGameObjects = new GameObjectManager(maxObjects, pool);
        mIsVisible = false;
        mCanCollide = false;
        mCameraRelative = false;
    }

    @Override
    public void update(float dt, BaseObject cameraObject) {
        // The size is captured before the loop; additions and deletions take effect at
        // commitChanges.
        final int numObjects = mGameObjects.size();
        for (int i = 0; i < numObjects; i++) {
            GameObject gameObject = mGameObjects.getObjectAt(i);
            // If the object is not alive, add it so it can be
            // deleted.
            if (!gameObject.mIsAlive) {
                // Dead objects are removed at commit and skip collision, update and drawing this
                // frame.
                mGameObjects.markObjectToDelete(gameObject);
            } else {
                // First check for colissions, later update the
                // object's logic and set it so it can be painted.
                if (gameObject.mCanCollide) {
                    // Each collidable pair is tested once, with j > i. Only the second object
                    // receives notifyPhysics set to true.
                    for (int j = i + 1; j < numObjects; j++) {
                        GameObject other = mGameObjects.getObjectAt(j);
                        if (other.mCanCollide) {
                            if (gameObject.collide(other)) {
                                gameObject.onCollition(other, false);
                                other.onCollition(gameObject, true);
                            }
                        }
                    }
                }
                // The group is passed as the camera object.
                gameObject.update(dt, this);
                if (gameObject.mIsVisible) {
                    boolean draw = true;
                    if (Env.mCameraSystem != null) {
                        if (gameObject.mCameraRelative) {
                            // An object is drawn when isObjectVisible returns true, for
                            // camera-relative objects only. Objects that are not camera-relative
                            // are always drawn.
                            draw = Env.mCameraSystem
                                    .isObjectVisible(gameObject);
                        }
                    }
                    if (draw && gameObject.mDrawableObject != null) {
                        gameObject.mDrawableObject.update(gameObject);
                        Env.mRenderSystem.scheduleForDraw(
                                gameObject.mDrawableObject, false);
                    }
                }
            }

        }

        // Applies pending additions and deletions after the loop so indices stay stable during the
        // frame.
        mGameObjects.commitChanges();
    }

    /**
     * Destroy all the objects inside the group.
     */
    public void destroy() {
        // After destroy the group has no manager, so calling spawnGameObject or update throws.
        if (mGameObjects != null) {
            mGameObjects.removeAllObjects();
            mGameObjects = null;
        }
    }

    /**
     * Adds a Game Object to the group, which draws, updates and checks
     * collitions between its objects.
     * 
     * @param gameObject
     *            Game object to spawn.
     */
    public void spawnGameObject(GameObject gameObject) {
        mGameObjects.addObject(gameObject);
    }

    /**
     * Destroys the specified Game Object.
     * 
     * @param gameObject
     *            Game object to destroy.
     */
    public void destroyGameObject(GameObject gameObject) {
        mGameObjects.markObjectToDelete(gameObject);
    }

}
