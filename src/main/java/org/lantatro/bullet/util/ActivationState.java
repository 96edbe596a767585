package org.lantatro.bullet.util;

import com.bulletphysics.collision.dispatch.CollisionObject;

/**
 * Bullet's activation states, looked up by name from the level file.
 */
public class ActivationState {
	/**
	 * These alias JBullet's constants, so the values always match what CollisionObject expects.
	 */
	public static final int ACTIVE_TAG = CollisionObject.ACTIVE_TAG;
	public static final int ISLAND_SLEEPING = CollisionObject.ISLAND_SLEEPING;
	public static final int WANTS_DEACTIVATION = CollisionObject.WANTS_DEACTIVATION;
	public static final int DISABLE_DEACTIVATION = CollisionObject.DISABLE_DEACTIVATION;
	public static final int DISABLE_SIMULATION = CollisionObject.DISABLE_SIMULATION;
}
