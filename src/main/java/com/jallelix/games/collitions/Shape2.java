/*
 * Common base for collision shapes, making each shape poolable through reset.
 */
package com.jallelix.games.collitions;

import com.jallelix.games.common.Pooleable;

public abstract class Shape2  implements Pooleable {
	
}
