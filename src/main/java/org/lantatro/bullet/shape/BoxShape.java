/*
 * Wraps a JBullet box collision shape, built from half-extents, with a caller-chosen type number
 * that getType returns unchanged.
 */
package org.lantatro.bullet.shape;

import javax.vecmath.Vector3f;

import org.lantatro.bullet.interfaces.Shape;
import org.lantatro.bullet.util.Vector3;

import com.bulletphysics.collision.shapes.CollisionShape;

public class BoxShape implements Shape {
	private final int type;
	private final CollisionShape shape;

	public BoxShape(Vector3 halfExtents, int type) {
		this.type = type;
		// Half-extents are half of each side, so 1,1,1 gives a 2-unit cube; the components are
		// copied, so later changes to halfExtents do not resize it.
		shape = new com.bulletphysics.collision.shapes.BoxShape(new Vector3f(halfExtents.x, halfExtents.y, halfExtents.z));
	}

	public int getType() {
		return type;
	}

	public CollisionShape getCollisionShape() {
		return shape;
	}
}
