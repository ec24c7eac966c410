/*
 * Holds the current level in one static field, which is null until assigned and read across the
 * game.
 */
package com.cyrovan.infinityjewel.demo;

public class GameEnv
{
	public static Level mLevel = null;
	
	private GameEnv(){}
}
