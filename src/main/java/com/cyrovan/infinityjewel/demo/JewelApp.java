/*
 * Stores the Application instance when Android constructs it, so getInstance can serve as a
 * Context for code such as DataController.
 */
package com.cyrovan.infinityjewel.demo;

import android.app.Application;

public class JewelApp extends Application {

	private static JewelApp mInstance = null;
	public JewelApp()
	{
	    mInstance = this;
	}
	
	
	public static JewelApp getInstance()
	{
		return mInstance;
	}
	
}
