package com.jallelix.games.common;

public interface Pooleable {
	/**
	 * Puts the object in a free state. This is how you must reset an object
	 * to get it free to be used again.
	 */
	void reset();

}
