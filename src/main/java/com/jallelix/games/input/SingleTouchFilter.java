package com.jallelix.games.input;

import android.view.MotionEvent;

import com.jallelix.games.common.Env;

/**
 * Maps raw screen touches to scaled coordinates with the y axis flipped so the origin is at the
 * bottom.
 */
public class SingleTouchFilter extends TouchFilter {

    @Override
    public void updateTouch(MotionEvent event) {
        int eventType = event.getAction();
        float xRatio = Env.scaledXRatio;
        float yRatio = Env.scaledYRatio;
        
        float posX = event.getRawX() * xRatio;
        // Screen y grows downward; subtracting from scrHeight makes y grow upward.
        float posY = Env.scrHeight - event.getRawY() * yRatio;
        
        // A down event calls touchDown and an up event calls touchUp; other actions such as moves
        // are ignored.
        if (eventType == MotionEvent.ACTION_DOWN) {
            Env.mInputSystem.touchDown(0, posX, posY);
        } else if (eventType == MotionEvent.ACTION_UP) {
            Env.mInputSystem.touchUp(0, posX, posY);
        }
    }

}
