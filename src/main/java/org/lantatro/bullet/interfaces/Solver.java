package org.lantatro.bullet.interfaces;

/**
 * The engine's constraint solver of a PhysicsWorld.
 */
public interface Solver {
}
