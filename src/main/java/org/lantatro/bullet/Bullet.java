package org.lantatro.bullet;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import org.lantatro.bullet.interfaces.DynamicsWorld;
import org.lantatro.bullet.interfaces.Shape;
import org.lantatro.bullet.interfaces.Solver;
import org.lantatro.bullet.util.Vector3;

import android.util.SparseArray;

import com.bulletphysics.collision.broadphase.AxisSweep3;
import com.bulletphysics.collision.dispatch.DefaultCollisionConfiguration;
import com.bulletphysics.dynamics.DiscreteDynamicsWorld;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.dynamics.constraintsolver.SequentialImpulseConstraintSolver;

/**
 * Composition root of the physics: builds worlds, geometries and bodies on JBullet, steps them
 * and saves/restores their state. Public methods are synchronized, since the sensor, the
 * renderer and the activity lifecycle call in from different threads.
 */
public class Bullet {
	/** id -> body; ids count up from 1 in creation order. */
	public static SparseArray<RigidBody> rigidBodies = new SparseArray<RigidBody>();

	/** The game-state block saved and restored with the bodies. */
	public float[] gameState = new float[27];

	private final List<PhysicsWorld> worlds = new ArrayList<PhysicsWorld>();
	/** Engine bodies, parallel to rigidBodies (index = id - 1). */
	private final List<com.bulletphysics.dynamics.RigidBody> bodies = new ArrayList<com.bulletphysics.dynamics.RigidBody>();
	private final List<float[]> waypoints = new ArrayList<float[]>();
	private int geometryIds = 0;
	private float turn = 0f;
	private final com.bulletphysics.linearmath.Transform tmp = new com.bulletphysics.linearmath.Transform();

	private static class World extends DiscreteDynamicsWorld implements DynamicsWorld {
		World(DefaultCollisionConfiguration config, AxisSweep3 broadphase, SequentialSolver solver) {
			super(new com.bulletphysics.collision.dispatch.CollisionDispatcher(config), broadphase, solver, config);
		}
	}

	private static class SequentialSolver extends SequentialImpulseConstraintSolver implements Solver {}

	/** Creates a world over the given bounds; bodies created afterwards join it. */
	public synchronized PhysicsWorld createPhysicsWorld(Vector3 aabbMin, Vector3 aabbMax, int maxProxies, Vector3 gravity) {
		PhysicsWorld w = new PhysicsWorld();
		// 1-based and derived from the list size. destroy empties the list, so ids restart at 1.
		w.id = worlds.size() + 1;
		w.gravity = gravity;
		w.maxProxies = maxProxies;
		w.worldAabbMin = aabbMin;
		w.worldAabbMax = aabbMax;
		w.collisionConfiguration = new CollisionConfiguration();
		w.collisionDispatcher = new CollisionDispatcher();
		SequentialSolver solver = new SequentialSolver();
		w.solver = solver;
		w.dynamicsWorld = new World(new DefaultCollisionConfiguration(), new AxisSweep3(vec(aabbMin), vec(aabbMax), maxProxies), solver);
		w.dynamicsWorld.setGravity(vec(gravity));
		worlds.add(w);
		// A turn set before any world existed applies to this new world.
		if (turn != 0f)
			tilt(w);
		return w;
	}

	/** For a mass above 0 the inertia comes from the shape, otherwise localInertia is kept. */
	public synchronized Geometry createGeometry(Shape shape, float mass, Vector3 localInertia) {
		Geometry g = new Geometry();
		g.id = ++geometryIds;
		g.shape = shape;
		g.mass = mass;
		g.localInertia = localInertia;
		// Mass 0 gives a static body, which keeps the localInertia passed in.
		if (mass > 0f) {
			Vector3f inertia = new Vector3f();
			shape.getCollisionShape().calculateLocalInertia(mass, inertia);
			g.localInertia = new Vector3(inertia.x, inertia.y, inertia.z);
		}
		return g;
	}

	/**
	 * Creates a body at motionState.worldTransform (identity when null) and adds it to the
	 * current world. Null vectors keep the body's defaults.
	 */
	public synchronized RigidBody createAndAddRigidBody(Geometry geometry, MotionState motionState, float linearDamping, float angularDamping,
			float friction, int activationState, int gameObjType, int meshIndex, int materialIndex,
			Vector3 graphScale, Vector3 additionalData, Vector3 additionalData1) {
		RigidBody rb = new RigidBody();
		// ids follow bodies.size(), and SparseArray orders by key, so rigidBodies.valueAt(i) and
		// bodies.get(i) are the same body. That holds only while bodies are removed solely through
		// destroy.
		rb.id = bodies.size() + 1;
		rb.geometry = geometry;
		rb.motionState = motionState;
		rb.linearDamping = linearDamping;
		rb.angularDamping = angularDamping;
		rb.friction = friction;
		rb.activationState = activationState;
		rb.gameObjType = gameObjType;
		rb.meshIndex = meshIndex;
		rb.materialIndex = materialIndex;
		if (graphScale != null) rb.graphScale = graphScale;
		if (additionalData != null) rb.additionalData = additionalData;
		if (additionalData1 != null) rb.additionalData1 = additionalData1;
		// motionState must be non-null; only its worldTransform may be null.
		Transform start = motionState.worldTransform != null ? motionState.worldTransform : new Transform(new Vector3());
		// No engine motion state is used; transforms reach motionState only through write.
		RigidBodyConstructionInfo info = new RigidBodyConstructionInfo(geometry.mass, null, geometry.shape.getCollisionShape(),
				geometry.localInertia != null ? vec(geometry.localInertia) : new Vector3f());
		info.startWorldTransform.origin.set(vec(start.origin));
		info.startWorldTransform.setRotation(new Quat4f(start.rotation.x, start.rotation.y, start.rotation.z, start.rotation.w));
		info.linearDamping = linearDamping;
		info.angularDamping = angularDamping;
		info.friction = friction;
		com.bulletphysics.dynamics.RigidBody body = new com.bulletphysics.dynamics.RigidBody(info);
		body.setActivationState(activationState);
		// Joins the most recent world. With no world, the body is kept but never simulated.
		if (!worlds.isEmpty()) {
			PhysicsWorld w = worlds.get(worlds.size() - 1);
			w.dynamicsWorld.addRigidBody(body);
			rb.physicsWorldId = w.id;
		}
		bodies.add(body);
		rigidBodies.put(rb.id, rb);
		// Fills resultSimulation now, so the start pose can be drawn before the first step.
		write(body, motionState.resultSimulation);
		return rb;
	}

	public synchronized void addWaypoint(float x, float y, float z, float radius) {
		waypoints.add(new float[] {x, y, z, radius});
	}

	/**
	 * Steering input in -1..1: tilts gravity along x by that share of its magnitude and wakes
	 * the bodies. Without a world the value is only kept for the next one.
	 */
	public synchronized void turn(float value) {
		// Stored before tilting, because tilt reads the field.
		turn = value;
		for (PhysicsWorld w : worlds)
			tilt(w);
		// Wakes sleeping bodies so they respond to the new gravity.
		for (com.bulletphysics.dynamics.RigidBody body : bodies)
			body.activate();
	}

	/**
	 * Advances the worlds by timeStep and writes each body's transform into
	 * motionState.resultSimulation. Fixed 1/360 s substeps: JBullet sees a box-vs-triangle contact
	 * only once they overlap, so a coin (half thickness 0.05) must move less than that per
	 * substep even at ~15 m/s, or it passes through the track (at 1/60 s most coins do).
	 */
	public synchronized void stepSimulation(float timeStep) {
		if (worlds.isEmpty())
			return;
		for (PhysicsWorld w : worlds)
			w.dynamicsWorld.stepSimulation(timeStep, 12, 1f / 360f);
		for (int i = 0; i < bodies.size(); i++)
			write(bodies.get(i), rigidBodies.valueAt(i).motionState.resultSimulation);
	}

	public synchronized int getCountOfObjects() {
		return bodies.size();
	}

	/**
	 * Per body, in creation order, 14 floats: origin, rotation x,y,z,w, linear velocity,
	 * angular velocity, activation state. stateStatic gets the game-state block.
	 */
	public synchronized void sync(float[] state, float[] stateStatic) {
		Vector3f v = new Vector3f();
		Quat4f q = new Quat4f();
		for (int i = 0; i < bodies.size(); i++) {
			com.bulletphysics.dynamics.RigidBody body = bodies.get(i);
			// state must hold 14 floats per body, and stateStatic at least 27.
			int o = i * 14;
			body.getWorldTransform(tmp);
			tmp.getRotation(q);
			body.getLinearVelocity(v);
			put(state, o, tmp.origin);
			state[o + 3] = q.x; state[o + 4] = q.y; state[o + 5] = q.z; state[o + 6] = q.w;
			put(state, o + 7, v);
			// v is reused once its linear values have been copied into state.
			put(state, o + 10, body.getAngularVelocity(v));
			state[o + 13] = body.getActivationState();
		}
		System.arraycopy(gameState, 0, stateStatic, 0, gameState.length);
	}

	/** The reverse of sync for the first count bodies that exist. */
	public synchronized void loadSync(int count, float[] state, float[] stateStatic) {
		// A count larger than the number of bodies is clamped; a smaller one restores only the
		// first count bodies.
		for (int i = 0; i < Math.min(count, bodies.size()); i++) {
			com.bulletphysics.dynamics.RigidBody body = bodies.get(i);
			int o = i * 14;
			tmp.origin.set(state[o], state[o + 1], state[o + 2]);
			tmp.setRotation(new Quat4f(state[o + 3], state[o + 4], state[o + 5], state[o + 6]));
			body.setCenterOfMassTransform(tmp);
			body.setLinearVelocity(new Vector3f(state[o + 7], state[o + 8], state[o + 9]));
			body.setAngularVelocity(new Vector3f(state[o + 10], state[o + 11], state[o + 12]));
			body.setActivationState((int) state[o + 13]);
			RigidBody rb = rigidBodies.valueAt(i);
			// Refreshes the broadphase bounds so the moved body collides at its new place on the
			// next step.
			if (rb.physicsWorldId > 0)
				worlds.get(rb.physicsWorldId - 1).dynamicsWorld.updateSingleAabb(body);
			write(body, rb.motionState.resultSimulation);
		}
		// Copies at most the 27 game-state floats.
		System.arraycopy(stateStatic, 0, gameState, 0, Math.min(stateStatic.length, gameState.length));
	}

	/** Removes every body and world and forgets the waypoints; ids start again. */
	public synchronized void destroy() {
		for (int i = 0; i < bodies.size(); i++) {
			int worldId = rigidBodies.valueAt(i).physicsWorldId;
			// A world id of 0 means the body is in no world. Bodies leave their worlds before the
			// lists are cleared.
			if (worldId > 0)
				worlds.get(worldId - 1).dynamicsWorld.removeRigidBody(bodies.get(i));
		}
		bodies.clear();
		rigidBodies.clear();
		worlds.clear();
		waypoints.clear();
		geometryIds = 0;
	}

	/** gravity = (turn*g, 0, -sqrt(1-turn^2)*g), g the magnitude of the world's gravity. */
	private void tilt(PhysicsWorld w) {
		// Uses the magnitude of the original gravity, which tilt never changes, so repeated turns
		// do not compound. Example: turn 0.6 with g 9.8 gives (5.88, 0, -7.84).
		float g = vec(w.gravity).length();
		// If |turn| is above 1, the z part becomes 0 rather than NaN.
		w.dynamicsWorld.setGravity(new Vector3f(turn * g, 0f, -(float) Math.sqrt(Math.max(0f, 1f - turn * turn)) * g));
	}

	private void write(com.bulletphysics.dynamics.RigidBody body, Transform t) {
		body.getWorldTransform(tmp);
		Quat4f q = tmp.getRotation(new Quat4f());
		t.origin.x = tmp.origin.x; t.origin.y = tmp.origin.y; t.origin.z = tmp.origin.z;
		t.rotation.x = q.x; t.rotation.y = q.y; t.rotation.z = q.z; t.rotation.w = q.w;
		// basis.m is row-major: m[i] is row i/3, column i%3.
		for (int i = 0; i < 9; i++)
			t.basis.m[i] = tmp.basis.getElement(i / 3, i % 3);
	}

	private static void put(float[] a, int o, Vector3f v) {
		a[o] = v.x; a[o + 1] = v.y; a[o + 2] = v.z;
	}

	private static Vector3f vec(Vector3 v) {
		return new Vector3f(v.x, v.y, v.z);
	}
}
