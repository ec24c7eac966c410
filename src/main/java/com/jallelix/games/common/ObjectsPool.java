/*
 * Base for pools that hand out and take back objects, holding at most maxSize free ones.
 */
package com.jallelix.games.common;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectsPool<T> {
	protected final int maxSize;
	protected final List<T> freeObjects;

	protected ObjectsPool(int maxSize) {
		this.maxSize = maxSize;
		// Preallocating the list capacity avoids growth while objects are released.
		this.freeObjects = new ArrayList<T>(maxSize);
	}

	public abstract T acquire();

	public abstract void release(T object);

}
