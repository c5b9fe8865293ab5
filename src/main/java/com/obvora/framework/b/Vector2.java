/*
 * Mutable 2D point, with a degrees-to-radians factor.
 */
package com.obvora.framework.b;

public class Vector2 {
	public static final float TO_RADIANS = (float) Math.PI / 180.0f;

	public float x, y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
