package org.lantatro.bullet;

import org.lantatro.bullet.util.Vector3;

public class RigidBody {
	
	//Cross-reference id for this body in composition root array
	public int id = 0;
	public int physicsWorldId = 0;
	
	public int materialIndex;
	public int meshIndex;
	public Geometry geometry;
	public MotionState motionState;
	
	public int activationState = 2;
	public float linearDamping = 0.0f;
	public float angularDamping = 0.0f;
	public float friction = 0.0f;
	
	//memory managment parts
	public int gameObjType;
	/**
	 * Scale defaults to 1 on each axis, and both additionalData vectors start at zero. geometry
	 * and motionState stay null until assigned.
	 */
	public Vector3 graphScale = new Vector3(1.0f,1.0f,1.0f); //graphics scale
	public Vector3 additionalData = new Vector3(
			0.0f,0.0f,0.0f
	);
	public Vector3 additionalData1 = new Vector3(
			0.0f,0.0f,0.0f
	);
	
}
