package org.lantatro.bullet;

import org.lantatro.bullet.interfaces.DynamicsWorld;
import org.lantatro.bullet.interfaces.Solver;
import org.lantatro.bullet.util.Vector3;

/**
 * PhysicsWorld is a construct for the world which contain running simulation of the physics.
 * It isolates the simulations for specific scenes. Note it is only an engine construct and 
 * no graphics.
 *
 */
public class PhysicsWorld {
	
	//Cross-reference id for this world in composition root array
	public int id = 0;
	/**
	 * No defaults are set here: the vectors and components stay null and maxProxies stays 0 until
	 * filled. Only id is explicitly initialised.
	 */
	public Vector3 gravity;
	public int maxProxies;
	public Vector3 worldAabbMin;
	public Vector3 worldAabbMax;
	
	//Dispatcher is mediator that send events about collisions. Note that if there is no
	//need for callbacks Engine level can use default CollisionDispatcher
	public CollisionConfiguration collisionConfiguration;
	public CollisionDispatcher collisionDispatcher;
	public Solver solver;
	public DynamicsWorld dynamicsWorld;
}
