/*
 * Keeps level dimensions copied from a parsed map header, along with whether the level repeats
 * along each axis. setLevelFromMapData clears both repeat flags, so setRepeat must be called after
 * it.
 */
package com.jallelix.games.tilemap;

public class LevelSystem
{
	private int mTileWidth;
	private int mTileHeight;

	private int mWidthInTiles;
	private int mHeightInTiles;

	private boolean mRepeatX;
	private boolean mRepeatY;

	public float getLevelWidth()
	{
		// Multiplied as ints before widening to float: 20 tiles of 32 pixels give 640.
		return mWidthInTiles * mTileWidth;
	}
	
	public float getLevelHeight()
	{
		return mHeightInTiles * mTileHeight;
	}
	public int getTileWidth()
	{
		return mTileWidth;
	}
	public int getTileHeight ()
	{
		return mTileHeight;
	}
	
	public int getWidthInTiles ()
	{
		return mWidthInTiles;
	}
	public int getHeightInTiles () 
	{
		return mHeightInTiles;
	}

	public void setLevelFromMapData(BinaryDataMap binaryDataMap) 
	{
		mTileWidth = binaryDataMap.tilewidth;
		mTileHeight = binaryDataMap.tileheight;

		mWidthInTiles = binaryDataMap.width;
		mHeightInTiles = binaryDataMap.height;

		mRepeatX = false;
		mRepeatY = false;
	}

	public void setRepeat(boolean repeatX, boolean repeatY) 
	{
		mRepeatX = repeatX;
		mRepeatY = repeatY;
	}

	public boolean getRepeatX ()
	{
		return mRepeatX;
	}
	
	public boolean getRepeatY ()
	{
		return mRepeatY;
	}
	
}
