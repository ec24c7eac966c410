/*
 * Pool that never creates objects: acquire pops the newest free object or returns null when empty,
 * while release stores objects only below maxSize, silently dropping extras.
 */
package com.jallelix.games.common;

public class StaticObjectsPool<T> extends ObjectsPool<T> {

    private static final String TAG = "StaticObjectsPool";

    public StaticObjectsPool(int maxSize) {
        super(maxSize);
    }

    @Override
    public T acquire() {
        T object = null;
        int size = freeObjects.size();
        if (size > 0) {
            // Taking from the list end avoids shifting the remaining elements.
            object = freeObjects.remove(size - 1);
        }
        return object;
    }

    @Override
    public void release(T object) {
        int size = freeObjects.size();

        if (size < maxSize) {
            freeObjects.add(object);
        }
    }
}
