package org.lantatro.bullet.interfaces;

import javax.vecmath.Vector3f;

import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.dynamics.RigidBody;

/**
 * The engine world a PhysicsWorld runs: the calls the wrapper makes on it.
 */
public interface DynamicsWorld {
	/**
	 * Same parameters as Bullet's stepSimulation: timeStep is split into substeps of
	 * fixedTimeStep, at most maxSubSteps of them.
	 */
	public int stepSimulation(float timeStep, int maxSubSteps, float fixedTimeStep);

	public void setGravity(Vector3f gravity);

	public void addRigidBody(RigidBody body);

	public void removeRigidBody(RigidBody body);

	public void updateSingleAabb(CollisionObject body);
}
