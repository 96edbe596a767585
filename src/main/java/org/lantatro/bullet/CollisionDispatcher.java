package org.lantatro.bullet;

/**
 * Collision dispatcher is the mediator that emits collision events.
 */
public class CollisionDispatcher {
}
