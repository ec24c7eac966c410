/*
 * Axis-aligned rectangle stored as a corner plus width and height, used for point, line and
 * rectangle tests and for intersection and union into a destination rectangle. Outcode bits
 * classify a point against the four edges and drive the segment clipping in intersectsLine. Edge
 * handling differs between methods, so check which boundaries each one includes.
 */
package com.jallelix.games.collitions;

import com.jallelix.games.common.Vector2;

public class Rect2 extends Shape2 {
	public float x;
	public float y;
	public float width;
	public float height;

	/**
	 * Bit flags combined by outcode; a point gets at most one bit per axis, or both bits of an
	 * axis when that size is not positive.
	 */
	public static final int OUT_LEFT	=	1;
	public static final int OUT_TOP		=	2;
	public static final int OUT_RIGHT	=	4;
	public static final int OUT_BOTTOM	=	8;

	public Rect2(float x, float y, float w, float h) {
		setRect(x, y, w, h);
	}

	public Rect2(Rect2 rect) {
		setRect(rect);
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	public void setRect(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	public void setRect(Rect2 r) {
		this.x = r.x;
		this.y = r.y;
		this.width = r.width;
		this.height = r.height;
	}

	public void reset() {
		// The negative width and height left here make isEmpty true, so intersects and
		// contains(rect) return false until the rectangle is set again.
		x = 10000000000.0f;
		y = 10000000000.0f;
		width = -10000000000.0f;
		height = -10000000000.0f;
	}

	/**
	 * Gives the x at which a rectangle r sits centred inside this one; x=0, width 100, r.width 20
	 * gives 40.
	 */
	public float getCenteredX(Rect2 r) {
		return x + (width - r.width) * 0.5f;
	}

	public float getCenteredY(Rect2 r) {
		return y + (height - r.height) * 0.5f;
	}

	/**
	 * Clips the first endpoint toward the rectangle until it lies inside (true) or both endpoints
	 * lie beyond one shared edge (false). Example with rect 0,0,10,10 from (-10,5) to (20,5): out1
	 * is LEFT, out2 RIGHT, the point moves to (0,5), whose outcode is 0, so true.
	 */
	public boolean intersectsLine(float x1, float y1, float x2, float y2) {
		int out1, out2;
		if ((out2 = outcode(x2, y2)) == 0) {
			return true;
		}
		while ((out1 = outcode(x1, y1)) != 0) {
			if ((out1 & out2) != 0) {
				return false;
			}
			if ((out1 & (OUT_LEFT | OUT_RIGHT)) != 0) {
				float x = this.x;
				if ((out1 & OUT_RIGHT) != 0) {
					x += width;
				}
				// Slides the point along the segment onto the left or right edge; x2 differs from
				// x1 here because the endpoints sit on different horizontal sides.
				y1 = y1 + (x - x1) * (y2 - y1) / (x2 - x1);
				x1 = x;
			} else {
				float y = this.y;
				if ((out1 & OUT_BOTTOM) != 0) {
					y += height;
				}
				x1 = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
				y1 = y;
			}
		}
		return true;
	}

	public boolean contains(Vector2 p) {
		return contains(p.x, p.y);
	}

	/**
	 * Left and top edges are inclusive, right and bottom exclusive, so a point at x + width is
	 * outside.
	 */
	public boolean contains(float x, float y) {
		float x0 = this.x;
		float y0 = this.y;
		return (x >= x0 && y >= y0 && x < x0 + width && y < y0 + height);
	}

	/**
	 * Strict comparisons mean rectangles that only share an edge do not intersect.
	 */
	public boolean intersects(float x, float y, float w, float h) {
		if (isEmpty() || w <= 0 || h <= 0) {
			return false;
		}
		float x0 = this.x;
		float y0 = this.y;
		return (x + w > x0 && y + h > y0 && x < x0 + width && y < y0 + height);
	}

	public boolean intersects(Rect2 r) {
		return intersects(r.x, r.y, r.width, r.height);
	}

	public boolean contains(Rect2 rect) {
		return contains(rect.x, rect.y, rect.width, rect.height);
	}

	public boolean contains(float x, float y, float w, float h) {
		if (isEmpty() || w <= 0 || h <= 0) {
			return false;
		}
		float x0 = this.x;
		float y0 = this.y;
		// Unlike the point test, the inner rectangle may reach the right and bottom edges exactly.
		return (x >= x0 && y >= y0 && x + w <= x0 + width && y + h <= y0
				+ height);
	}

	public static boolean contains(float regionX, float regionY,
			float regionW, float regionH, float x, float y) {
		// This static form includes all four edges; a non-positive region size always gives false.
		return regionW <= 0 || regionH <= 0 ? false : x >= regionX
				&& y >= regionY && x <= regionX + regionW && y <= regionY
				+ regionH;
	}

	/**
	 * A point lying exactly on an edge gets no bit, so x equal to this.x + width counts as inside
	 * here although contains(x, y) says outside.
	 */
	public int outcode(float x, float y) {
		int out = 0;
		if (width <= 0) {
			out |= OUT_LEFT | OUT_RIGHT;
		} else if (x < this.x) {
			out |= OUT_LEFT;
		} else if (x > this.x + width) {
			out |= OUT_RIGHT;
		}
		if (height <= 0) {
			out |= OUT_TOP | OUT_BOTTOM;
		} else if (y < this.y) {
			out |= OUT_TOP;
		} else if (y > this.y + height) {
			out |= OUT_BOTTOM;
		}
		return out;
	}

	/**
	 * Swaps coordinates so the stored width and height are never negative, whichever two opposite
	 * corners are given.
	 */
	public void setRectFromDiagonal(float x1, float y1, float x2, float y2) {
		float t;
		if (x2 < x1) {
			t = x1;
			x1 = x2;
			x2 = t;
		}
		if (y2 < y1) {
			t = y1;
			y1 = y2;
			y2 = t;
		}
		setRect(x1, y1, x2 - x1, y2 - y1);
	}

	public static void intersect(Rect2 src1, Rect2 src2, Rect2 dest) {
		float x1 = Math.max(src1.x, src2.x);
		float y1 = Math.max(src1.y, src2.y);
		float x2 = Math.min(src1.x + src1.width, src2.x + src2.width);
		float y2 = Math.min(src1.y + src1.height, src2.y + src2.height);
		// Disjoint sources leave a negative width or height in dest, which isEmpty then reports;
		// dest may be a source because every input is read before writing.
		dest.setRect(x1, y1, x2 - x1, y2 - y1);
	}

	public static void union(Rect2 src1, Rect2 src2, Rect2 dest) {
		float x1 = Math.min(src1.x, src2.x);
		float y1 = Math.min(src1.y, src2.y);
		float x2 = Math.max(src1.x + src1.width, src2.x + src2.width);
		float y2 = Math.max(src1.y + src1.height, src2.y + src2.height);
		// Goes through setRectFromDiagonal, so dest may also be one of the sources.
		dest.setRectFromDiagonal(x1, y1, x2, y2);
	}

	public static void union(Rect2 src1, float x, float y, float width,
			float height, Rect2 dest) {
		float x1 = Math.min(src1.x, x);
		float y1 = Math.min(src1.y, y);
		float x2 = Math.max(src1.x + src1.width, x + width);
		float y2 = Math.max(src1.y + src1.height, y + height);
		dest.setRectFromDiagonal(x1, y1, x2, y2);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (obj instanceof Rect2) {
			Rect2 r2d = (Rect2) obj;
			// Exact float comparison; rectangles differing by rounding error are not equal.
			return (x == r2d.x) && (y == r2d.y)
					&& (width == r2d.width) && (height == r2d.height);
		}
		return false;
	}

	@Override
	public String toString() {
		return "Rect2 [x=" + x + ", y=" + y + ", width=" + width + ", height="
				+ height + "]";
	}

}
