/*
 * Base render copy of a game object: draw and update do nothing, so subclasses copy parent state
 * in update and render it in draw.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;

import javax.microedition.khronos.opengles.GL10;

public class DrawableObject {
    public int mPriority;
    public Rect2 mClip;
    public float mX;
    public float mY;
    public boolean mCameraRelative = false;

    public void draw(GL10 gl, float cameraX, float cameraY) {}

    public void update(GameObject parent) {}
}
