/*
 * Immutable value holder for one circle: all four fields are final, set once by the constructor,
 * and a view reads them back through the getters.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

/**
 * One filled circle for CircleView: centre, radius and colour (ARGB).
 */
public class CircleInfo {
	private final float centerX;
	private final float centerY;
	/**
	 * Stored as given; nothing stops a zero or negative radius.
	 */
	private final float radius;
	private final int color;

	public CircleInfo(float centerX, float centerY, float radius, int color) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		this.color = color;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getRadius() {
		return radius;
	}

	public int getColor() {
		return color;
	}
}
