package org.lantatro.bullet.shape;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.lantatro.bullet.interfaces.Shape;

import com.bulletphysics.collision.shapes.BvhTriangleMeshShape;
import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.collision.shapes.TriangleIndexVertexArray;
import com.galvevo.utils.Mesh;

/**
 * Static triangle mesh built from a Mesh's vertices (xyz) and triangle indices. The mesh's own
 * buffers are read with absolute gets and left untouched.
 */
public class ConcaveShape implements Shape {
	private final int type;
	private final CollisionShape shape;

	public ConcaveShape(Mesh mesh, int type) {
		this.type = type;
		FloatBuffer v = mesh.getVertexBuffer(0);
		ShortBuffer ix = mesh.getIndexBuffer();
		// JBullet reads float xyz vertices (stride 12) and int indices (3 per triangle, stride 12)
		ByteBuffer verts = ByteBuffer.allocateDirect(v.limit() * 4).order(ByteOrder.nativeOrder());
		for (int i = 0; i < v.limit(); i++)
			verts.putFloat(i * 4, v.get(i));
		ByteBuffer tris = ByteBuffer.allocateDirect(ix.limit() * 4).order(ByteOrder.nativeOrder());
		for (int i = 0; i < ix.limit(); i++)
			tris.putInt(i * 4, ix.get(i) & 0xFFFF);
		// true turns on quantized AABB compression for the BVH. Counts are indices / 3 triangles
		// and floats / 3 vertices.
		shape = new BvhTriangleMeshShape(new TriangleIndexVertexArray(ix.limit() / 3, tris, 12, v.limit() / 3, verts, 12), true);
	}

	public int getType() {
		return type;
	}

	public CollisionShape getCollisionShape() {
		return shape;
	}
}
