/*
 * Circle collision shape offering point containment and overlap tests against circles and
 * rectangles, all comparing squared distances so no square root is needed.
 */
package com.jallelix.games.collitions;

import com.jallelix.games.common.Vector2;

public class Circle extends Shape2 {
	final public Vector2 center;
	public float radius;

	public Circle(Vector2 origin, float radius) {
		// The Vector2 is kept, not copied, so later changes to the caller's vector move the
		// circle.
		this.center = origin;
		this.radius = radius;
	}

	public boolean contains(Vector2 p) {
		return center.distSquared(p) < radius * radius;
	}

	public boolean contains(float x, float y) {
		return center.distSquared(x, y) < radius * radius;
	}

	public boolean intersects(Circle c2) {
		float distance = center.distSquared(c2.center);
		float radiusSum = radius + c2.radius;
		// Touching counts: centres 5 apart with radii 2 and 3 give 25 <= 25, so true.
		return distance <= radiusSum * radiusSum;
	}

	/**
	 * Clamps the centre onto the rectangle per axis; a centre inside keeps its own coordinates,
	 * giving distance 0 and true for any positive radius.
	 */
	public boolean intersects(Rect2 r) {
		// find the closest point to the circle within the rectangle
		float closestX = center.x;
		float closestY = center.y;

		if (center.x < r.x) {
			closestX = r.x;
		} else if (center.x > r.x + r.width) {
			closestX = r.x + r.width;
		}

		if (center.y < r.y) {
			closestY = r.y;
		} else if (center.y > r.y + r.height) {
			closestY = r.y + r.height;
		}

		return center.distSquared(closestX, closestY) < radius * radius;
	}

	@Override
	public void reset() {
		center.reset();
		radius = 0;
	}
}
