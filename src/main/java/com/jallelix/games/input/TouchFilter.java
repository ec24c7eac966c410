package com.jallelix.games.input;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Converts MotionEvents into InputSystem calls.
 */
abstract public class TouchFilter {

    /**
     * this method receives touch events and filters them, so that the
     * InputSystem will work. See SingleTouchFilter.
     */
    public abstract void updateTouch(MotionEvent receivedEvent);

    /**
     * Multitouch is not supported by default.
     */
    public boolean supportsMultitouch(Context context) {
        return false;
    }
}
