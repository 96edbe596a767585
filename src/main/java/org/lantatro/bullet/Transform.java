package org.lantatro.bullet;

import org.lantatro.bullet.util.Matrix3x3;
import org.lantatro.bullet.util.Quaternion;
import org.lantatro.bullet.util.Vector3;

/**
 * Position and orientation of a body. The rotation quaternion is what the engine reads and
 * writes; basis mirrors it on the way out.
 */
public class Transform {
	public Vector3 origin;
	public Matrix3x3 basis;
	public Quaternion rotation;
	public Vector3 scale;

	/**
	 * Identity rotation, unit scale.
	 */
	public Transform(Vector3 origin) {
		this(origin, new Matrix3x3(), new Quaternion(), new Vector3(1f, 1f, 1f));
	}

	/**
	 * The four objects are stored as given, not copied, so a caller that later changes one also
	 * changes this transform.
	 */
	public Transform(Vector3 origin, Matrix3x3 basis, Quaternion rotation, Vector3 scale) {
		this.origin = origin;
		this.basis = basis;
		this.rotation = rotation;
		this.scale = scale;
	}
}
