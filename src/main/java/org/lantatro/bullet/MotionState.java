package org.lantatro.bullet;

import org.lantatro.bullet.util.Matrix3x3;
import org.lantatro.bullet.util.Quaternion;
import org.lantatro.bullet.util.Vector3;

/**
 * Motion state 
 */
public class MotionState {
    
	/**
     * The world transformation of the center of mass of the rigid body.
     */
    public Transform worldTransform;

    /**
     * The local transformation of the graphics object. Used for incorporating
     * the graphics interpolation.
     */
    public Transform graphicsWorldTransform;
    public Transform centerOfMassOffset;
    public Transform resultSimulation;
    
    /**
     * Only resultSimulation is created here. The other three Transform fields stay null until
     * assigned.
     */
    public MotionState()
    {
    	resultSimulation = new Transform(
    							new Vector3(), 
    							new Matrix3x3(), 
    							new Quaternion(), 
    							new Vector3());
    }

}
