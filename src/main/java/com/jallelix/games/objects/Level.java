/*
 * Holds a level number fixed at construction, read through getLevel.
 */
package com.jallelix.games.objects;

public class Level
{
    private final int mLevel;
    
    public Level(int level)
    {
    	mLevel = level;
    }
    
    public int getLevel() { return mLevel; }
}
