/*
 * Wraps a JBullet sphere collision shape of the given radius with a caller-chosen type number that
 * getType returns unchanged.
 */
package org.lantatro.bullet.shape;

import org.lantatro.bullet.interfaces.Shape;

import com.bulletphysics.collision.shapes.CollisionShape;

public class SphereShape implements Shape {
	private final int type;
	private final CollisionShape shape;

	public SphereShape(float radius, int type) {
		this.type = type;
		shape = new com.bulletphysics.collision.shapes.SphereShape(radius);
	}

	public int getType() {
		return type;
	}

	public CollisionShape getCollisionShape() {
		return shape;
	}
}
