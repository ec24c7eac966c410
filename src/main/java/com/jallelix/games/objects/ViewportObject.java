package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;

/**
 * El límite del juego. 
 * 
 * utilizarlo para limitar en pantalla o para probar colliciones. 
 *
 */
public class ViewportObject extends GameObject
{
	/**
	 * Width and height are used as the right and bottom edges, not sizes added to x and y.
	 */
	public ViewportObject(float x, float y, float width, float height)
	{
		super(x, y);
		
		mBounds.width  = width;
		mBounds.height = height;
	}
		
	@Override
	public boolean collide(final GameObject obj)
	{
		Rect2 objRect = obj.getUpdatedCollitionRect();
		
		// Touching an edge from inside is not a hit. Returns true when the rectangle leaves the
		// bounds, not when it overlaps.
		if (objRect.x <  mBounds.x          || 
			objRect.y <  mBounds.y          || 
			objRect.x + objRect.width  > mBounds.width   || 
			objRect.y + objRect.height > mBounds.height)
        {
            return true;
        }
        
        return false;
	}
	
	@Override
	public void onCollition(final GameObject other, final boolean otherWasNotified) 
	{
	}
}
