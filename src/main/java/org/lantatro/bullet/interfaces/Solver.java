package org.lantatro.bullet.interfaces;

/**
 * The engine's constraint solver of a PhysicsWorld.
 */
public interface Solver {
	/**
	 * Clears the solver's cached state.
	 */
	public void reset();
}
