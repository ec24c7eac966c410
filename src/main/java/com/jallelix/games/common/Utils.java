package com.jallelix.games.common;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.objects.GameObject;

public class Utils {
	private static final float EPSILON = 0.0001f;

	public static final boolean close(float a, float b) {
		return close(a, b, EPSILON);
	}

	public static final boolean close(float a, float b, float epsilon) {
		return Math.abs(a - b) < epsilon;
	}

	public static final int sign(float a) {
		// Zero counts as positive.
		return a >= 0 ? 1 : -1;
	}

	public static final int clamp(int value, int min, int max) {
		int result = value;

		if (min == max) {
			if (value != min) {
				result = min;
			}
		} else if (min < max) {
			if (value < min) {
				result = min;
			} else if (value > max) {
				result = max;
			}
		} else {
			// Reversed bounds are swapped, so clamp(5, 10, 0) returns 5 and clamp(-3, 10, 0)
			// returns 0.
			result = clamp(value, max, min);
		}

		return result;
	}

	public static final float clamp(float value, float min, float max) {
		float result = value;

		if (min == max) {
			if (value != min) {
				result = min;
			}
		} else if (min < max) {
			if (value < min) {
				result = min;
			} else if (value > max) {
				result = max;
			}
		} else {
			result = clamp(value, max, min);
		}

		return result;
	}

	/**
	 * Converts the number of frames to time in seconds.
	 * 
	 * @param framesPerSecond
	 *            the frame rate
	 * @param frameCount
	 *            number of frames
	 * @return the time in seconds that represents "frameCount".
	 */
	public static final float framesToTime(int framesPerSecond, int frameCount) {
		// Integer division is avoided by using 1f; a framesPerSecond of 0 gives Infinity or NaN.
		return ((1f / framesPerSecond) * frameCount);
	}

	/**
	 * Evita que el objeto se salga de los limites indicados
	 * 
	 * @param obj
	 * @param rect
	 * @param clampX
	 * @param clampY
	 */
	public static final void clamp(GameObject obj, Rect2 rect, boolean clampX,
			boolean clampY) {
		clamp(obj, rect.x, rect.y, rect.width, rect.height, clampX, clampY);
	}

	/**
	 * Evita que el objeto se salga de la pantalla
	 * 
	 * @param obj
	 * @param clampX
	 * @param clampY
	 */
	public static final void clampInScreen(GameObject obj, boolean clampX,
			boolean clampY) {
		clamp(obj, 0, 0, Env.scrWidth, Env.scrHeight, clampX, clampY);
	}

	/**
	 * Evita que el objeto se salga de los limites indicados
	 * 
	 * @param obj
	 * @param rx
	 * @param ry
	 * @param rw
	 * @param rh
	 * @param clampX
	 * @param clampY
	 */
	public final static void clamp(GameObject obj, float rx, float ry,
			float rw, float rh, boolean clampX, boolean clampY) {
		// Only the width and height of the rectangle are used; the position comes from
		// mRealPosition.
		Rect2 objRect = obj.getUpdatedCollitionRect();
		if (clampX) {
			float x = obj.mRealPosition.x;
			if (x < rx) {
				obj.mRealPosition.x = rx;
			}

			// Uses the x from before the left clamp, so an object wider than the region ends up
			// right-aligned and can stick out on the left.
			float deltaW = x + objRect.width - (rx + rw);
			if (deltaW > 0) {
				obj.mRealPosition.x -= deltaW;
			}
		}
		if (clampY) {
			float y = obj.mRealPosition.y;
			if (y < ry) {
				obj.mRealPosition.y = ry;
			}
			float deltaH = y + objRect.height - (ry + rh);
			if (deltaH > 0) {
				obj.mRealPosition.y -= deltaH;
			}

		}
	}

	public final static boolean isInScreen(GameObject obj) {
		return obj.getUpdatedCollitionRect().intersects(0, 0, Env.scrWidth,
				Env.scrHeight);
	}
}
