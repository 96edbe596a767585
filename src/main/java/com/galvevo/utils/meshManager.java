package com.galvevo.utils;

import android.content.Context;
import android.util.SparseArray;

import javax.microedition.khronos.opengles.GL10;

/**
 * Meshes are keyed by hash. DirtyControl tracks which ones still need GL-side setup, so the same
 * data can be uploaded again after a context loss.
 */
public class meshManager {
	private static meshManager _instance;    
	public static SparseArray<Mesh> sceneMeshes = new SparseArray<Mesh>();
	private static SparseArray<Boolean> DirtyControl = new SparseArray<Boolean>();      //Stores if a mesh needs to be reloaded or not, to allow to work with GL Context Loss.

	/*
	 * Constructor for mesh manager
	 */
	private meshManager(){
    }
     
    /*
     * Function for getting synchronized instance of mesh manager
     */
    public static synchronized meshManager getInstance(){
          
           if (_instance == null){
                  _instance = new meshManager();    
           }
           
           return _instance;
    }
           
    /*
     * Allows us to delete a mesh from the mesh manager, also clears the mesh
     * @param HashName - the hash name of the mesh we are removing
     * @return void - nothing
     */
    
    public static void DeleteMesh(int HashName) {
    	if (sceneMeshes.get(HashName) != null) {
    		sceneMeshes.get(HashName).Clear();
    		sceneMeshes.remove(HashName);
    		DirtyControl.remove(HashName);
    	}
    }

    /*
     * inserts a new mesh loaded from a file into the array
     * @param texfile - the file name of the mesh we are loading
     * @param HashName - the hash name of our mesh, should be the same as the model name
     * @param MeshType - the type of mesh to load 1 = vbo, 2 = geometry
     */
    public static void LoadMesh(String fileName, int HashName, Context context, int MeshType) {
    	// A hash that is already loaded is skipped, so a second load never replaces the first.
    	// Only MeshType 1 or 2 creates a mesh.
    	if (sceneMeshes.get(HashName) == null) {
    		if (MeshType == Mesh.MeshType_VBO) {
    			sceneMeshes.put(HashName, new MeshVBO(context,fileName));
    		} else if (MeshType == Mesh.MeshType_Geom) {
    			sceneMeshes.put(HashName, new MeshGeometry(context,fileName, HashName));
    		}
    		setDirtyFlag(HashName);
    	}
    }
    
    /*
     * inserts a new vbo mesh built from raw vertex data into the array
     * @param HashName - the hash name of our mesh, should be the same as the model name
     */
    public static void LoadMesh(float[] verts, float[] normals, float[] textures, short[] indexes, int HashName, int meshTypeData, float wx, float wy, float wz, float wr) {
    	if (sceneMeshes.get(HashName) == null) {
    		sceneMeshes.put(HashName, new MeshVBO(verts, normals, textures, indexes, meshTypeData, wx, wy, wz, wr));
    		setDirtyFlag(HashName);
    	}
    }
    
    
    public static int size(){
    	return sceneMeshes.size();
    }
    
    public static Mesh get(int HashName) {
    	return sceneMeshes.get(HashName);
    }
    
    /*
     * Inits a single mesh that needs to be init, returns true if one was init
     */
    
    
    public static boolean initOneMesh(GL10 gl) {
    	// Only one mesh is set up per call, so the uploads can be spread across frames. The method
    	// returns false once nothing is dirty.
    	for (int i=0; i<DirtyControl.size(); i++) {
    		int key=DirtyControl.keyAt(i);
    		if (isDirty(key)) {
    			get(key).Init(gl);
    			clearDirtyFlag(key);
    			return true;
    		}
    	}
    	return false;
    } 
    
    
    /*
     * Inits all meshes that are loaded in the scene
     */
    public static void Init(GL10 gl) {
    	// Every tracked mesh is set up again whether dirty or not, and all flags are cleared.
    	gl.glFrontFace(GL10.GL_CCW);
		for (int i=0; i < DirtyControl.size(); i++) {
			int key = DirtyControl.keyAt(i);
			get(key).Init(gl);
			clearDirtyFlag(key);
		}
    }
    
    
    
    
    private static void setDirtyFlag(int HashName){
    	DirtyControl.put(HashName, true);
    }
    
    private static void clearDirtyFlag(int HashName) {
    	DirtyControl.put(HashName, false);
    }
    
    private static boolean isDirty(int HashName) {
    	// A hash with no flag counts as dirty.
    	return ((DirtyControl.get(HashName) != null) ? DirtyControl.get(HashName) : true);
    }
    
    /**
     * Call this after GL context loss so every mesh is uploaded again by Init or initOneMesh.
     */
    public static void contextDirty() {
    	for (int i=0; i < DirtyControl.size(); i++) {
    		int key= DirtyControl.keyAt(i);
    		setDirtyFlag(key);
    	}
    }
    
    public static int dirtyCount() {
    	int t = 0;
    	for (int i=0; i < DirtyControl.size(); i++) {
    		int key = DirtyControl.keyAt(i);
    		if (isDirty(key)) {
    			t++;
    		}
    	}
    	return t;
    }
         
}
