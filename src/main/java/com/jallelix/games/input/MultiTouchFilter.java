package com.jallelix.games.input;

import android.view.MotionEvent;

import com.jallelix.games.common.Env;

/**
 * Hands every pointer of the event to the InputSystem in world coordinates, with y growing
 * downward like the screen: pressed while down or moving, released when it goes up.
 */
public class MultiTouchFilter extends TouchFilter {

    @Override
    public void updateTouch(MotionEvent event) {
        final int action = event.getActionMasked();
        final int actionIndex = event.getActionIndex();

        // Every pointer is sent again on each event, so a move refreshes all fingers still down.
        for (int i = 0; i < event.getPointerCount(); i++) {
            final int id = event.getPointerId(i);
            final float x = event.getX(i) * Env.scaledXRatio;
            final float y = event.getY(i) * Env.scaledYRatio;

            // On ACTION_POINTER_UP only the pointer at the action index lifts; the others stay
            // pressed.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || (action == MotionEvent.ACTION_POINTER_UP && i == actionIndex)) {
                Env.mInputSystem.touchUp(id, x, y);
            } else {
                Env.mInputSystem.touchDown(id, x, y);
            }
        }
    }
}
