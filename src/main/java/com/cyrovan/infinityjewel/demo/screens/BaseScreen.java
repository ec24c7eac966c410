package com.cyrovan.infinityjewel.demo.screens;

import android.app.Activity;

/**
 * Base activity of the menu and story screens.
 */
public class BaseScreen extends Activity {
}
