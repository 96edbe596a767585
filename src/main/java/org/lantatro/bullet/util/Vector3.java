/*
 * Three-float vector; the no-argument constructor leaves all components zero.
 */
package org.lantatro.bullet.util;

/**
 * Three-component float vector.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Parses the level's "x,y,z".
	 */
	public Vector3(String xyz) {
		// Parts are trimmed, so "1, 2.5, 3" parses; extra parts are ignored.
		String[] p = xyz.split(",");
		x = Float.parseFloat(p[0].trim());
		y = Float.parseFloat(p[1].trim());
		z = Float.parseFloat(p[2].trim());
	}
}
