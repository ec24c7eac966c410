/*
 * Keeps the list of live game objects and defers their removal. markObjectToDelete queues an
 * object, and commitChanges later calls onDestroy on it, drops it from the list and, when a pool
 * exists, resets it and releases it to the pool; removeObject and removeAllObjects skip both
 * steps.
 */
package com.jallelix.games.objects;

import com.jallelix.games.common.ObjectsPool;

import java.util.ArrayList;

/**
 * GameObjectManager - encapsula la politica de manejo de los objetos en el juego.
 *
 */
public class GameObjectManager
{
	private ArrayList<GameObject> mObjects;
	/**
	 * Objects waiting for commitChanges, each held at most once.
	 */
	private ArrayList<GameObject> mUncommitedChanges;
	private ObjectsPool<GameObject> mPool;
	
	public GameObjectManager(final int defaultSize, final ObjectsPool<GameObject> pool)
	{
		mObjects              = new ArrayList<GameObject>(defaultSize);
		mUncommitedChanges    = new ArrayList<GameObject>(defaultSize);
		
		// May be null, in which case committed objects are only removed from the list, never reset
		// or pooled.
		mPool                 = pool;
	}

	public void addObject(final GameObject obj)
	{
		mObjects.add(obj);
	}
	
	public void removeObject(final GameObject obj) 
	{
		mObjects.remove(obj);
		mUncommitedChanges.remove(obj);
	}
	
	public void removeAllObjects()
	{
		mUncommitedChanges.clear(); 
		mObjects.clear();
	}
	
	public GameObject getObjectAt(final int pos)
	{
		return mObjects.get(pos);
	}

	public void markObjectToDelete(final GameObject obj)
	{	
		if(!mUncommitedChanges.contains(obj))
		{
			mUncommitedChanges.add(obj);
		}
	}
	
	public void commitChanges()
	{
		int ucsize = mUncommitedChanges.size();
		
		for(int i = 0; i < ucsize; i++)
		{
			final GameObject gameObject = mUncommitedChanges.get(i);
			
			gameObject.onDestroy();
			
			mObjects.remove(gameObject);
			
			if(mPool != null)
			{
				gameObject.reset();	
				mPool.release(gameObject);
			}
		}
		
		mUncommitedChanges.clear();
	}
	
	public int size()
	{
		return mObjects.size();
	}
	
	public Object firstObject()
	{
		// Throws IndexOutOfBoundsException on an empty list, while lastObject returns null.
		return mObjects.get(0);
	}
	
	public Object lastObject()
	{
		return size() >= 1 ? mObjects.get(size() - 1) : null;
	}

}
