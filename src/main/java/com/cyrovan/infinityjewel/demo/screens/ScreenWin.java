/*
 * Shows the win screen for three seconds, then opens the name-entry screen and closes itself.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.os.Bundle;
import android.os.Handler;

import com.cyrovan.infinityjewel.demo.R;
import com.jallelix.games.app.IntentFactory;

public class ScreenWin extends BaseScreen{
   
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_layout);      
        //move on to the enter name screen after a short delay
        new Handler().postDelayed(new Runnable() 
        {      
            public void run() 
            {         
            	IntentFactory.startIntent(ScreenWin.this, ScreenEnterName.class);
                // Finishing removes the win screen, so back from name entry does not return here.
                finish();
            }
        }, 3 * 1000);
    }
    
    /**
     * Ignoring back keeps the player here until the delayed switch.
     */
    @Override
	public void onBackPressed() {		
		//do nothing.		
	}
        
}
