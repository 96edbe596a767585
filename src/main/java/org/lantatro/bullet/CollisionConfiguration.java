package org.lantatro.bullet;

/**
 * Collision configuration contains default setup for memory, collision setup.  
 * Advanced users can create their own configuration.
 */
public class CollisionConfiguration {
}
