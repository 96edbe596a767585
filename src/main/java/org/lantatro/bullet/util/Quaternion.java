package org.lantatro.bullet.util;

/**
 * Rotation quaternion; the default is the identity.
 */
public class Quaternion {
	/**
	 * Only w has an initializer, so the default is (0, 0, 0, 1).
	 */
	public float x, y, z, w = 1f;

	public Quaternion() {
	}

	/**
	 * Parses the level's "x,y,z,w".
	 */
	public Quaternion(String xyzw) {
		// Fewer than four parts throws ArrayIndexOutOfBoundsException, and any extra parts are
		// ignored.
		String[] p = xyzw.split(",");
		x = Float.parseFloat(p[0].trim());
		y = Float.parseFloat(p[1].trim());
		z = Float.parseFloat(p[2].trim());
		w = Float.parseFloat(p[3].trim());
	}
}
