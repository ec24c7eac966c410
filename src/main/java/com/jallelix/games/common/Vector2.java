/*
 * Two-float vector whose set and add change this instance and return it, so calls can chain.
 * distSquared skips the square root, so compare it with squared distances.
 */
package com.jallelix.games.common;

/**
 * Mutable 2D vector; every operation changes this instance and returns it.
 */
public class Vector2 {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 other) {
		return set(other.x, other.y);
	}

	public Vector2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 add(Vector2 other) {
		return add(other.x, other.y);
	}

	public void reset() {
		x = 0;
		y = 0;
	}

	/**
	 * The point (3,4) measured from the origin gives 25.
	 */
	public float distSquared(float x, float y) {
		final float dx = this.x - x;
		final float dy = this.y - y;
		return dx * dx + dy * dy;
	}

	public float distSquared(Vector2 other) {
		return distSquared(other.x, other.y);
	}
}
