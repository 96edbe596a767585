/*
 * Interface for a renderable mesh: getType reports how the mesh is stored, Init prepares it with a
 * GL context, and the other methods expose index and vertex data, bounds along each axis and
 * animation frame settings.
 */
package com.galvevo.utils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public interface Mesh {
	public static final int MeshType_VBO=1;
	public static final int MeshType_Geom=2;
	
	public int getType();

	public void Clear();

	/**
	 * The argument is the animation frame; every frame shares one buffer.
	 */
	public FloatBuffer getVertexBuffer(int frameNum);


	public ShortBuffer getIndexBuffer();
	
	public void Init(GL10 gl);
	
	public float maxX();
	public float minX();
	public float maxY();
	public float minY();
	public float maxZ();
	public float minZ();
	public float wx();
	public float wy();
	public float wz();
	public float wr();
	public int frameCount();
	public float fps();
}
