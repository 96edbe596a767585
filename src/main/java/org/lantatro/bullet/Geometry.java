package org.lantatro.bullet;

import org.lantatro.bullet.interfaces.Shape;
import org.lantatro.bullet.util.Vector3;

/**
 * Geometry object that is passed to rigid body and used as a collision shape.
 */
public class Geometry {
	public int id = 0;
	
	public Shape shape;
	public float mass;
	
	/**
	 * Null until assigned. Unlike the vectors in RigidBody, it gets no default here.
	 */
	public Vector3 localInertia; 
}
