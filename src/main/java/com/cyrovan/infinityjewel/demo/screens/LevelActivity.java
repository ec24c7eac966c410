/*
 * Hosts the game in a GL activity. It builds the Game world at screen size and fixes a 320 by 480
 * base size. It also keeps the shared GameEnv.mLevel paused or running in step with both the
 * activity lifecycle and the pause message.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;

import com.cyrovan.infinityjewel.demo.Game;
import com.cyrovan.infinityjewel.demo.GameEnv;
import com.cyrovan.infinityjewel.demo.R;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.opengl.GLActivity;

/**
 * Activity to show the game
 *
 */
public class LevelActivity extends GLActivity {
    @Override
    protected GameWorld createGameWorld(int scrWidth, int scrHeight) {
        // The in-game menu's resume and exit texts are chosen here, together with creating the
        // world.
        mIGMResumeText = R.string.TEXT_RESUME;
        mIGMExitText = R.string.TEXT_EXIT;
        return new Game(scrWidth, scrHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base size is assigned before adjustBaseSize and super.onCreate run, so both see 320
        // by 480.
        SCR_BASE_W = 320;
        SCR_BASE_H = 480;
        adjustBaseSize();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        GameEnv.mLevel.resumeGame();
    }

    @Override
    public void onPause() {
        super.onPause();
        GameEnv.mLevel.pauseGame();
    }

    @Override
    protected void showPauseMessage(String resume, String exit) {
        // The level is paused before the message appears, and hidePauseMessage resumes it before
        // hiding, so the level is stopped while the message is up.
        GameEnv.mLevel.pauseGame();
        super.showPauseMessage(resume, exit);
    }

    @Override
    protected void hidePauseMessage() {
        GameEnv.mLevel.resumeGame();
        super.hidePauseMessage();
    }
}
