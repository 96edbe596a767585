package org.lantatro.bullet.util;

/**
 * 3x3 rotation matrix, row-major in m; the default is the identity.
 */
public class Matrix3x3 {
	/**
	 * Each instance gets its own array. An entry sits at row * 3 + column, so m[5] is row 1,
	 * column 2.
	 */
	public float[] m = {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f};
}
