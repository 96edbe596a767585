package org.lantatro.bullet.interfaces;

import com.bulletphysics.collision.shapes.CollisionShape;

/**
 * A collision shape of the wrapper: its type number and the engine shape.
 */
public interface Shape {
	public int getType();

	/**
	 * Every shape shown builds its engine shape once and returns that same object on each call.
	 */
	public CollisionShape getCollisionShape();
}
