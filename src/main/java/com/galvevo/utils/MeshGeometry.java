/*
 * Loads a triangle mesh from an app asset in OBJ, MD2 or MM3D form and hands it to native code
 * through BufferUtils. The constructor picks a loader by file suffix. The loader fills flat
 * per-corner arrays and grows the min/max fields. The constructor then derives extents and a
 * radius from those bounds and calls createBuffs, which copies the arrays into buffers, registers
 * them natively and drops the arrays. Each loader unrolls indexed geometry so that every triangle
 * corner gets its own position, normal and texture slot, and the index buffer is simply 0..n-1.
 * Clear releases the native handles, and the Mesh getters report the cached bounds, fps and frame
 * count.
 */
package com.galvevo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MeshGeometry implements Mesh{ 
	/**
	 * Buffers filled by createBuffs from the plain arrays declared further down; they outlive
	 * those arrays, which are set to null once copied.
	 */
	public FloatBuffer mVertBuf;
	public ShortBuffer mIndBuf;
	public FloatBuffer mTexBuf;
	public FloatBuffer mNormBuf;
	/**
	 * Sized for four floats per vertex; this class only allocates it and passes it to native code.
	 */
	public FloatBuffer mColorBuf;
	private Context mContext; 
    /**
     * Grown by whichever loader runs. Float fields start at 0, so the box always contains the
     * origin: a model lying wholly in x 2..5 still reports minX 0.
     */
    public float maxX, maxY, maxZ;
    public float minX, minY, minZ;
    /**
     * Box extents, set in the constructor after loading.
     */
    public float wx, wy, wz;
    public float wr;
    /**
     * Stays 1 for OBJ files; loadMD2 and loadMM3D overwrite it.
     */
    protected int frameCount = 1;
    /**
     * Sized by frameCount in the constructor; createBuffs writes slot 0 and Clear walks every
     * slot.
     */
    public int nativeIndex[];
    protected float fps = 0;
    public GL11 gl11;
    /**
     * The two type fields below are separate, so meshTypeMathematics_Sphere and meshTypeDataT
     * sharing the value 2 does not collide.
     */
    public static final int meshTypeMathematics_Point = 0;
    public static final int meshTypeMathematics_Box = 1;
    public static final int meshTypeMathematics_Sphere = 2;
    public static final int meshTypeDataT = 2;
    public static final int meshTypeDataTS = 1;
    public int meshTypeMathematics = meshTypeMathematics_Sphere;
    public int meshTypeData = meshTypeDataT;
    /**
     * Unit normals looked up by the per-vertex normal index byte read in loadMD2; each row is x,
     * y, z.
     */
    private static float[][] anorms = {
    	    {-0.525731f,  0.0f,       0.850651f},
    	    {-0.442863f,  0.238856f,  0.864188f},
    	    {-0.295242f,  0.0f,       0.955423f},
    	    {-0.309017f,  0.5f,       0.809017f},
    	    {-0.162460f,  0.262866f,  0.951056f},
    	    { 0.0f,       0.0f,       1.0f},
    	    { 0.0f,       0.850651f,  0.525731f},
    	    {-0.147621f,  0.716567f,  0.681718f},
    	    { 0.147621f,  0.716567f,  0.681718f},
    	    { 0.0f,       0.525731f,  0.850651f},
    	    { 0.309017f,  0.5f,       0.809017f},
    	    { 0.525731f,  0.0f,       0.850651f},
    	    { 0.295242f,  0.0f,       0.955423f},
    	    { 0.442863f,  0.238856f,  0.864188f},
    	    { 0.162460f,  0.262866f,  0.951056f},
    	    {-0.681718f,  0.147621f,  0.716567f},
    	    {-0.809017f,  0.309017f,  0.5f},
    	    {-0.587785f,  0.425325f,  0.688191f},
    	    {-0.850651f,  0.525731f,  0.0f},
    	    {-0.864188f,  0.442863f,  0.238856f},
    	    {-0.716567f,  0.681718f,  0.147621f},
    	    {-0.688191f,  0.587785f,  0.425325f},
    	    {-0.500000f,  0.809017f,  0.309017f},
    	    {-0.238856f,  0.864188f,  0.442863f},
    	    {-0.425325f,  0.688191f,  0.587785f},
    	    {-0.716567f,  0.681718f, -0.147621f},
    	    {-0.500000f,  0.809017f, -0.309017f},
    	    {-0.525731f,  0.850651f,  0.0f},
    	    { 0.0f,       0.850651f, -0.525731f},
    	    {-0.238856f,  0.864188f, -0.442863f},
    	    { 0.0f,       0.955423f, -0.295242f},
    	    {-0.262866f,  0.951056f, -0.162460f},
    	    { 0.0f,       1.0f,       0.0f},
    	    { 0.0f,       0.955423f,  0.295242f},
    	    {-0.262866f,  0.951056f,  0.162460f},
    	    { 0.238856f,  0.864188f,  0.442863f},
    	    { 0.262866f,  0.951056f,  0.162460f},
    	    { 0.500000f,  0.809017f,  0.309017f},
    	    { 0.238856f,  0.864188f, -0.442863f},
    	    { 0.262866f,  0.951056f, -0.162460f},
    	    { 0.500000f,  0.809017f, -0.309017f},
    	    { 0.850651f,  0.525731f,  0.0f},
    	    { 0.716567f,  0.681718f,  0.147621f},
    	    { 0.716567f,  0.681718f, -0.147621f},
    	    { 0.525731f,  0.850651f,  0.0f},
    	    { 0.425325f,  0.688191f,  0.587785f},
    	    { 0.864188f,  0.442863f,  0.238856f},
    	    { 0.688191f,  0.587785f,  0.425325f},
    	    { 0.809017f,  0.309017f,  0.5f},
    	    { 0.681718f,  0.147621f,  0.716567f},
    	    { 0.587785f,  0.425325f,  0.688191f},
    	    { 0.955423f,  0.295242f,  0.0f},
    	    { 1.0f,       0.0f,       0.0f},
    	    { 0.951056f,  0.162460f,  0.262866f},
    	    { 0.850651f, -0.525731f,  0.0f},
    	    { 0.955423f, -0.295242f,  0.0f},
    	    { 0.864188f, -0.442863f,  0.238856f},
    	    { 0.951056f, -0.162460f,  0.262866f},
    	    { 0.809017f, -0.309017f,  0.5f},
    	    { 0.681718f, -0.147621f,  0.716567f},
    	    { 0.850651f,  0.0f,       0.525731f},
    	    { 0.864188f,  0.442863f, -0.238856f},
    	    { 0.809017f,  0.309017f, -0.5f},
    	    { 0.951056f,  0.162460f, -0.262866f},
    	    { 0.525731f,  0.0f,      -0.850651f},
    	    { 0.681718f,  0.147621f, -0.716567f},
    	    { 0.681718f, -0.147621f, -0.716567f},
    	    { 0.850651f,  0.0f,      -0.525731f},
    	    { 0.809017f, -0.309017f, -0.5f},
    	    { 0.864188f, -0.442863f, -0.238856f},
    	    { 0.951056f, -0.162460f, -0.262866f},
    	    { 0.147621f,  0.716567f, -0.681718f},
    	    { 0.309017f,  0.5f,      -0.809017f},
    	    { 0.425325f,  0.688191f, -0.587785f},
    	    { 0.442863f,  0.238856f, -0.864188f},
    	    { 0.587785f,  0.425325f, -0.688191f},
    	    { 0.688191f,  0.587785f, -0.425325f},
    	    {-0.147621f,  0.716567f, -0.681718f},
    	    {-0.309017f,  0.5f,      -0.809017f},
    	    { 0.0f,       0.525731f, -0.850651f},
    	    {-0.525731f,  0.0f,      -0.850651f},
    	    {-0.442863f,  0.238856f, -0.864188f},
    	    {-0.295242f,  0.0f,      -0.955423f},
    	    {-0.162460f,  0.262866f, -0.951056f},
    	    { 0.0f,       0.0f,      -1.0f},
    	    { 0.295242f,  0.0f,      -0.955423f},
    	    { 0.162460f,  0.262866f, -0.951056f},
    	    {-0.442863f, -0.238856f, -0.864188f},
    	    {-0.309017f, -0.5f,      -0.809017f},
    	    {-0.162460f, -0.262866f, -0.951056f},
    	    { 0.0f,      -0.850651f, -0.525731f},
    	    {-0.147621f, -0.716567f, -0.681718f},
    	    { 0.147621f, -0.716567f, -0.681718f},
    	    { 0.0f,      -0.525731f, -0.850651f},
    	    { 0.309017f, -0.5f,      -0.809017f},
    	    { 0.442863f, -0.238856f, -0.864188f},
    	    { 0.162460f, -0.262866f, -0.951056f},
    	    { 0.238856f, -0.864188f, -0.442863f},
    	    { 0.500000f, -0.809017f, -0.309017f},
    	    { 0.425325f, -0.688191f, -0.587785f},
    	    { 0.716567f, -0.681718f, -0.147621f},
    	    { 0.688191f, -0.587785f, -0.425325f},
    	    { 0.587785f, -0.425325f, -0.688191f},
    	    { 0.0f,      -0.955423f, -0.295242f},
    	    { 0.0f,      -1.0f,       0.0f},
    	    { 0.262866f, -0.951056f, -0.162460f},
    	    { 0.0f,      -0.850651f,  0.525731f},
    	    { 0.0f,      -0.955423f,  0.295242f},
    	    { 0.238856f, -0.864188f,  0.442863f},
    	    { 0.262866f, -0.951056f,  0.162460f},
    	    { 0.500000f, -0.809017f,  0.309017f},
    	    { 0.716567f, -0.681718f,  0.147621f},
    	    { 0.525731f, -0.850651f,  0.0f},
    	    {-0.238856f, -0.864188f, -0.442863f},
    	    {-0.500000f, -0.809017f, -0.309017f},
    	    {-0.262866f, -0.951056f, -0.162460f},
    	    {-0.850651f, -0.525731f,  0.0f},
    	    {-0.716567f, -0.681718f, -0.147621f},
    	    {-0.716567f, -0.681718f,  0.147621f},
    	    {-0.525731f, -0.850651f,  0.0f},
    	    {-0.500000f, -0.809017f,  0.309017f},
    	    {-0.238856f, -0.864188f,  0.442863f},
    	    {-0.262866f, -0.951056f,  0.162460f},
    	    {-0.864188f, -0.442863f,  0.238856f},
    	    {-0.809017f, -0.309017f,  0.5f},
    	    {-0.688191f, -0.587785f,  0.425325f},
    	    {-0.681718f, -0.147621f,  0.716567f},
    	    {-0.442863f, -0.238856f,  0.864188f},
    	    {-0.587785f, -0.425325f,  0.688191f},
    	    {-0.309017f, -0.5f,       0.809017f},
    	    {-0.147621f, -0.716567f,  0.681718f},
    	    {-0.425325f, -0.688191f,  0.587785f},
    	    {-0.162460f, -0.262866f,  0.951056f},
    	    { 0.442863f, -0.238856f,  0.864188f},
    	    { 0.162460f, -0.262866f,  0.951056f},
    	    { 0.309017f, -0.5f,       0.809017f},
    	    { 0.147621f, -0.716567f,  0.681718f},
    	    { 0.0f,      -0.525731f,  0.850651f},
    	    { 0.425325f, -0.688191f,  0.587785f},
    	    { 0.587785f, -0.425325f,  0.688191f},
    	    { 0.688191f, -0.587785f,  0.425325f},
    	    {-0.955423f,  0.295242f,  0.0f},
    	    {-0.951056f,  0.162460f,  0.262866f},
    	    {-1.0f,       0.0f,       0.0f},
    	    {-0.850651f,  0.0f,       0.525731f},
    	    {-0.955423f, -0.295242f,  0.0f},
    	    {-0.951056f, -0.162460f,  0.262866f},
    	    {-0.864188f,  0.442863f, -0.238856f},
    	    {-0.951056f,  0.162460f, -0.262866f},
    	    {-0.809017f,  0.309017f, -0.5f},
    	    {-0.864188f, -0.442863f, -0.238856f},
    	    {-0.951056f, -0.162460f, -0.262866f},
    	    {-0.809017f, -0.309017f, -0.5f},
    	    {-0.681718f,  0.147621f, -0.716567f},
    	    {-0.681718f, -0.147621f, -0.716567f},
    	    {-0.850651f,  0.0f,      -0.525731f},
    	    {-0.688191f,  0.587785f, -0.425325f},
    	    {-0.587785f,  0.425325f, -0.688191f},
    	    {-0.425325f,  0.688191f, -0.587785f},
    	    {-0.425325f, -0.688191f, -0.587785f},
    	    {-0.587785f, -0.425325f, -0.688191f},
    	    {-0.688191f, -0.587785f, -0.425325f}
    	};
	/**
	 * Any IOException from a binary loader is rethrown as RuntimeException, so construction either
	 * finishes or throws. A name with none of the three suffixes runs no loader and leaves the
	 * arrays null, so createBuffs then throws NullPointerException. Hash is passed through
	 * unchanged to the native transfer.
	 */
	public MeshGeometry(Context c, String fName, int Hash){ 
		mContext = c;
		
		// Suffixes are matched case-sensitively, so "MODEL.OBJ" matches none of them.
		if(fName.endsWith(".obj"))
			loadObj(fName); 
		else if(fName.endsWith(".md2"))
			try {
				loadMD2(fName);
			} catch (IOException e) {
				throw new RuntimeException(e);
			} 
		else if(fName.endsWith(".mm3d"))
			try {
				loadMM3D(fName);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		// Example: bounds x -1..1, y 0..2, z 0..0 give wx 2, wy 2, wz 0, and wr is fMath.Sqrt of
		// 8, divided by 2.
		wx = maxX - minX;
		wy = maxY - minY; 
		wz = maxZ - minZ; 
		wr = (float)fMath.Sqrt(wx*wx + wy*wy + wz*wz)/2;
		// Must exist before createBuffs, which stores the native handle in slot 0.
		nativeIndex = new int[frameCount];
		// Must run after the loader, because it reads the per-corner arrays and then sets them to
		// null.
		createBuffs(Hash);
		Log.v("Mesh GEOM", fName+" Index capacity: "+mIndBuf.capacity());
	} 
	/**
	 * Per-corner data, valid only between the loader and createBuffs. Vertex and normal arrays
	 * hold 3 floats per corner, texture 2 and index 1.
	 */
	public float[] mVertexBuffer;
	public float[] mTextureBuffer;
	public float[] mNormBuffer;
	public short[] mIndexBuffer;
	
	/**
	 * One face corner as 0-based positions into the vertex, texture and normal lists, with -1 for
	 * a missing field. Vi is a long, so Vi * 3L is computed in long before the cast back to int.
	 */
	private class Fp{
		public long Vi;
		public int Ti;
		public int Ni;
		public Fp(long vi, int ti, int ni) {
			Vi = vi;
			Ti = ti;
			Ni = ni;
		}
	}
	
	/**
	 * Reads the OBJ text in one pass: "v", "vn" and "vt" lines append raw floats to flat lists,
	 * and "f" lines append corners. Afterwards every corner is expanded into its own slot. Indices
	 * are only shifted by 1, so negative relative OBJ indices give negative list positions and
	 * throw IndexOutOfBoundsException.
	 */
	private void loadObj(String fName){
		try {

			AssetManager am = mContext.getAssets();
			ArrayList<Float> vlist = new ArrayList<Float>();
			ArrayList<Float> tlist = new ArrayList<Float>();
			ArrayList<Float> nlist = new ArrayList<Float>();
			ArrayList<Fp> fplist = new ArrayList<Fp>();
			
			BufferedReader inb = new BufferedReader(new InputStreamReader(am.open(fName)), 1024);
			String str;
			while((str = inb.readLine()) != null){
				// Tokens are split on runs of spaces or tabs, as exporters may write several
				// between fields.
				String[] tmp = str.split("\\s+");
				// Keywords compare case-insensitively. A line with leading whitespace splits to an
				// empty first token and matches no keyword, so it is skipped.
				if(tmp[0].equalsIgnoreCase("v")){
					// Exactly three values are read, so a fourth w value is ignored. A line with
					// fewer values throws ArrayIndexOutOfBoundsException, which is not wrapped by
					// the catches below.
					for (int i = 1; i < 4; i++) {
						float v = Float.parseFloat(tmp[i]);
						vlist.add(v);
					}
				}
				if(tmp[0].equalsIgnoreCase("vn")){
					for (int i = 1; i < 4; i++) {
						float v = Float.parseFloat(tmp[i]);
						nlist.add(v);
					}
				}
				if(tmp[0].equalsIgnoreCase("vt")){
					// Only u and v are kept; a third texture value is ignored.
					for (int i = 1; i < 3; i++) {
						float v = Float.parseFloat(tmp[i]);
						tlist.add(v);
					}
				}
				if(tmp[0].equalsIgnoreCase("f")){
					// Only the first three corners of each face are read. A field may be "v",
					// "v/t", "v//n" or "v/t/n".
					for (int i = 1; i < 4; i++) {
						// Example: "3//5" splits to ["3", "", "5"], giving vi 2, ti -1, ni 4;
						// "3/4" splits to ["3", "4"], giving vi 2, ti 3, ni -1.
						String[] ftmp = tmp[i].split("/");
						long vi;
						int ti;
						int ni;
						// OBJ indices are 1-based; subtracting 1 makes them 0-based so that -1 can
						// mean absent.
						if(!ftmp[0].equals(""))
							vi = Integer.parseInt(ftmp[0]) - 1;
						else{
							vi = -1;
						}
						if(ftmp.length > 1 && !ftmp[1].equals(""))
							ti = Integer.parseInt(ftmp[1]) - 1;
						else
							ti = -1;
						if(ftmp.length > 2 && !ftmp[2].equals(""))
							ni = Integer.parseInt(ftmp[2]) - 1;
						else
							ni = -1;
						// Corners keep file order, so corner j becomes output vertex j; faces with
						// more than three corners lose the rest.
						fplist.add(new Fp(vi, ti, ni));
					}
				}
			}
			inb.close();
			// One slot per corner, not per distinct vertex, so shared vertices are duplicated.
			mVertexBuffer = new float[fplist.size() * 3];
			mTextureBuffer = new float[fplist.size() * 2];
			mNormBuffer = new float[fplist.size() * 3];
			mIndexBuffer = new short[fplist.size()];
			for(int j = 0; j < fplist.size(); j++){
				// Only referenced vertices grow the bounds; unreferenced "v" lines never affect
				// min/max.
				if(fplist.get(j).Vi != -1){
					// Example: a corner j of 4 with Vi 2 reads vlist[6..8] into
					// mVertexBuffer[12..14].
					float x = vlist.get((int)(fplist.get(j).Vi * 3L));
					float y = vlist.get((int)(fplist.get(j).Vi * 3L + 1L));
					float z = vlist.get((int)(fplist.get(j).Vi * 3L + 2L));
					if(x>maxX) maxX = x;
					if(x<minX) minX = x;
					if(y>maxY) maxY = y;
					if(y<minY) minY = y;
					if(z>maxZ) maxZ = z;
					if(z<minZ) minZ = z;
					mVertexBuffer[j * 3 + 0] = x;
					mVertexBuffer[j * 3 + 1] = y;
					mVertexBuffer[j * 3 + 2] = z;
				}
				else{
					// Missing attributes are zero-filled so all arrays stay aligned by corner
					// index.
					mVertexBuffer[j * 3 + 0] = 0;
					mVertexBuffer[j * 3 + 1] = 0;
					mVertexBuffer[j * 3 + 2] = 0;
				}
				
				if(fplist.get(j).Ti != -1){
					mTextureBuffer[j * 2 + 0] = tlist.get(fplist.get(j).Ti * 2);
					mTextureBuffer[j * 2 + 1] = tlist.get(fplist.get(j).Ti * 2 + 1);
				}else{
					mTextureBuffer[j * 2 + 0] = 0;
					mTextureBuffer[j * 2 + 1] = 0;
				}
				if(fplist.get(j).Ni != -1){
					mNormBuffer[j * 3 + 0] = nlist.get(fplist.get(j).Ni * 3);
					mNormBuffer[j * 3 + 1] = nlist.get(fplist.get(j).Ni * 3 + 1);
					mNormBuffer[j * 3 + 2] = nlist.get(fplist.get(j).Ni * 3 + 2);
				}else{
					mNormBuffer[j * 3 + 0] = 0;
					mNormBuffer[j * 3 + 1] = 0;
					mNormBuffer[j * 3 + 2] = 0;
				}
			}
			for(int j = 0; j < fplist.size(); j++){
				// Corner count is not checked against the short range; corner 32768 would be
				// stored as -32768.
				mIndexBuffer[j] = (short) j;
			}
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
    /**
     * Section type codes compared with the entries of the file's offset table; eof also marks
     * where the section data ends.
     */
    private static final int vertices = 0x8001,
        triangles = 0x8021, triangle_normals = 0x8026, texture_coordinates = 0x8121,
        eof = 0x3fff;
    private static final int frame_animations = 0x0321;
	/**
	 * Reads a 12-byte header and an offset table of 6-byte entries (type, absolute position). It
	 * then reads everything up to the eof position into one array. Each section is read from that
	 * array at its position minus the header and table length. Every section starts with 10 bytes:
	 * a skipped 16-bit field, a record count and a record size. Together these give the byte
	 * length of the data that follows.
	 */
	private void loadMM3D(String fName) throws IOException{
		AssetManager am = mContext.getAssets();
		LittleEndianInputStream is = new LittleEndianInputStream(am.open(fName));
		
		int ID_MAX_SIZE = 0x08;
		int OBJECT_OFFSET_SIZE = 6;
		
		int OFFSET_COUNT;
		int OFFSET_TYPE = 0;
		int OFFSET_VALUE = 0;
		int DATA_COUNT_A = 0;
		int DATA_SIZE_A = 0;
		int DATA_COUNT_B = 0;
		int DATA_SIZE_B = 0;
		
		// Eight id bytes plus four single-byte fields make the 12 bytes subtracted from every
		// section position below.
		is.readString(ID_MAX_SIZE); // file id
		
		is.readUnsignedChar(); // file version
		is.readUnsignedChar(); // GUI version
		is.readUnsignedChar(); // inter version
		OFFSET_COUNT = is.readUnsignedChar(); // number of data offsets
		int [] offsets_type = new int [OFFSET_COUNT];
		int [] offsets_pos = new int [OFFSET_COUNT];
		int i;
		// Each entry is a 16-bit type and a 32-bit position, the 6 bytes of OBJECT_OFFSET_SIZE.
		for(i=0;i<OFFSET_COUNT;i++){
			OFFSET_TYPE = is.readInt16(); offsets_type[i] = OFFSET_TYPE;
			OFFSET_VALUE = is.readInt32(); offsets_pos[i] = OFFSET_VALUE;
		}
		// With no eof entry file_len stays 0 and the array size below goes negative, throwing
		// NegativeArraySizeException.
		int file_len = 0;
		for(i=0;i<OFFSET_COUNT;i++)
			if(offsets_type[i] == eof) {
				file_len = offsets_pos[i];
				break;
			}
		frameCount = 1;
		ArrayList<Integer> trislist = new ArrayList<Integer>();
		ArrayList<Float> vlist = new ArrayList<Float>();
		float[] tmpnlist = null;
		float[] tmptlist = null;
		// Example: with 5 offsets the header and table take 12 + 30 = 42 bytes, so a section at
		// file position 100 starts at bytes[58].
		byte[] bytes = new byte[file_len-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE];
		is.read(bytes);
		is.is.close();
		// Sections are handled in table order, and the order matters: vertex sections append to
		// vlist, while an animation section clears it first.
		for(i=0; i<OFFSET_COUNT; i++){
			ByteArrayInputStream bs;
			LittleEndianInputStream is2;
			LittleEndianInputStream is3;
			switch(offsets_type[i]){
			case frame_animations:
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE, 10);
				is2 = new LittleEndianInputStream(bs);
				is2.readInt16();
				DATA_COUNT_A = is2.readInt32();
				DATA_SIZE_A = is2.readInt32();
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE+10, DATA_COUNT_A*DATA_SIZE_A);
				LittleEndianInputStream is1 = new LittleEndianInputStream(bs);
				is1.readInt16();
				// Counts the name's bytes including its zero terminator: "run" plus terminator
				// gives 4.
				int stringLength = 1;
				for(int k = is1.readUnsignedChar(); k != 0; k = is1.readUnsignedChar())stringLength++;
				float FRAME_FPS = is1.readFloat(); fps = FRAME_FPS;
				int FRAME_COUNT = is1.readInt32(); frameCount = FRAME_COUNT;
				// Drops any vertices read so far, so the per-frame data in this block replaces
				// them.
				vlist.clear();
				// The 10 subtracted is the 2 skipped bytes, the 4-byte fps and the 4-byte frame
				// count; each position takes 12 bytes. Example: 110 data bytes and a 4-byte name
				// give (110 - 4 - 10) / 12 = 8 positions.
				for(int j = 0; j < (DATA_COUNT_A*DATA_SIZE_A - stringLength-10)/12; j++){
					float x = is1.readFloat();
					float y = is1.readFloat();
					float z = is1.readFloat();
					vlist.add(x); vlist.add(y); vlist.add(z);
					if(x>maxX) maxX = x;
					if(x<minX) minX = x;
					if(y>maxY) maxY = y;
					if(y<minY) minY = y;
					if(z>maxZ) maxZ = z;
					if(z<minZ) minZ = z;
				}
				break;
			case vertices:
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE, 10);
				is2 = new LittleEndianInputStream(bs);
				is2.readInt16();
				DATA_COUNT_B = is2.readInt32();
				DATA_SIZE_B = is2.readInt32();
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE+10, DATA_COUNT_B*DATA_SIZE_B);
				is2 = new LittleEndianInputStream(bs);
				// Each record is 2 skipped bytes plus three floats. A section with a count of 1 or
				// less adds nothing.
				if(DATA_COUNT_B > 1)
					for(int j=0;j<DATA_COUNT_B;j++){
						is2.readInt16();
						float x = is2.readFloat();
						float y = is2.readFloat();
						float z = is2.readFloat();
						vlist.add(x); vlist.add(y); vlist.add(z);
						if(x>maxX) maxX = x;
						if(x<minX) minX = x;
						if(y>maxY) maxY = y;
						if(y<minY) minY = y;
						if(z>maxZ) maxZ = z;
						if(z<minZ) minZ = z;
					}
				break;
			case triangles:
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE, 10);
				is2 = new LittleEndianInputStream(bs);
				is2.readInt16();
				DATA_COUNT_B = is2.readInt32();
				DATA_SIZE_B = is2.readInt32();
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE+10, DATA_COUNT_B*DATA_SIZE_B);
				is3 = new LittleEndianInputStream(bs);
				// Each record is 2 skipped bytes and three 32-bit vertex indices, appended to one
				// flat list.
				for(int j=0;j<DATA_COUNT_B;j++){
					is3.readInt16();
					int TRIANGLE_VERTEX_1 = is3.readInt32(); 
					int TRIANGLE_VERTEX_2 = is3.readInt32(); 
					int TRIANGLE_VERTEX_3 = is3.readInt32();
					trislist.add(TRIANGLE_VERTEX_1);
					trislist.add(TRIANGLE_VERTEX_2);
					trislist.add(TRIANGLE_VERTEX_3);
				}
				break;
			case triangle_normals:
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE, 10);
				is2 = new LittleEndianInputStream(bs);
				is2.readInt16();
				DATA_COUNT_B = is2.readInt32();
				DATA_SIZE_B = is2.readInt32();
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE+10, DATA_COUNT_B*DATA_SIZE_B);
				is3 = new LittleEndianInputStream(bs);
				// Nine floats per triangle, stored at the record's own triangle index rather than
				// its position; an index at or beyond the count throws
				// ArrayIndexOutOfBoundsException.
				tmpnlist = new float[DATA_COUNT_B *3*3];
				for(int j=0;j<DATA_COUNT_B;j++){
					is3.readInt16();
					int TRI_NORM_INDEX = is3.readInt32();
					float TRI_NORM_V1_NORMX = is3.readFloat();
					float TRI_NORM_V1_NORMY = is3.readFloat();
					float TRI_NORM_V1_NORMZ = is3.readFloat();
					float TRI_NORM_V2_NORMX = is3.readFloat();
					float TRI_NORM_V2_NORMY = is3.readFloat();
					float TRI_NORM_V2_NORMZ = is3.readFloat();
					float TRI_NORM_V3_NORMX = is3.readFloat();
					float TRI_NORM_V3_NORMY = is3.readFloat();
					float TRI_NORM_V3_NORMZ = is3.readFloat();
					tmpnlist[TRI_NORM_INDEX*9+0] = TRI_NORM_V1_NORMX; tmpnlist[TRI_NORM_INDEX*9+1] = TRI_NORM_V1_NORMY; tmpnlist[TRI_NORM_INDEX*9+2] = TRI_NORM_V1_NORMZ;
					tmpnlist[TRI_NORM_INDEX*9+3] = TRI_NORM_V2_NORMX; tmpnlist[TRI_NORM_INDEX*9+4] = TRI_NORM_V2_NORMY; tmpnlist[TRI_NORM_INDEX*9+5] = TRI_NORM_V2_NORMZ;
					tmpnlist[TRI_NORM_INDEX*9+6] = TRI_NORM_V3_NORMX; tmpnlist[TRI_NORM_INDEX*9+7] = TRI_NORM_V3_NORMY; tmpnlist[TRI_NORM_INDEX*9+8] = TRI_NORM_V3_NORMZ;
				}
				break;
			case texture_coordinates:
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE, 10);
				is2 = new LittleEndianInputStream(bs);
				is2.readInt16();
				DATA_COUNT_B = is2.readInt32();
				DATA_SIZE_B = is2.readInt32();
				bs = new ByteArrayInputStream(bytes, offsets_pos[i]-12-OFFSET_COUNT*OBJECT_OFFSET_SIZE+10, DATA_COUNT_B*DATA_SIZE_B);
				is3 = new LittleEndianInputStream(bs);
				// Stored by record position j; the file's own index is read and ignored. The file
				// gives S1 S2 S3 T1 T2 T3, and they are interleaved here into (s, t) pairs per
				// corner.
				tmptlist = new float[DATA_COUNT_B*3*2];
				for(int j=0;j<DATA_COUNT_B;j++){
					is3.readInt16();
					is3.readInt32(); // texcoord index
					float TEXCOORD_VERTEX_1_S = is3.readFloat();
					float TEXCOORD_VERTEX_2_S = is3.readFloat();
					float TEXCOORD_VERTEX_3_S = is3.readFloat();
					float TEXCOORD_VERTEX_1_T = is3.readFloat();
					float TEXCOORD_VERTEX_2_T = is3.readFloat();
					float TEXCOORD_VERTEX_3_T = is3.readFloat();
					tmptlist[j*6+0] = TEXCOORD_VERTEX_1_S; tmptlist[j*6+1] = TEXCOORD_VERTEX_1_T;
					tmptlist[j*6+2] = TEXCOORD_VERTEX_2_S; tmptlist[j*6+3] = TEXCOORD_VERTEX_2_T;
					tmptlist[j*6+4] = TEXCOORD_VERTEX_3_S; tmptlist[j*6+5] = TEXCOORD_VERTEX_3_T;
					
				}
				break;
		   }
		}
		
		// Integer division keeps whole triangles only; with 3 floats per corner position that is 9
		// floats per triangle.
		mVertexBuffer = new float[trislist.size()/3*3*3]; 
		mNormBuffer = new float[trislist.size()/3 *3*3];
		mTextureBuffer = new float[trislist.size()/3*2*3];
		mIndexBuffer = new short[trislist.size()/3*3];
		// Floats per frame. Example: 24 floats over 2 frames gives 12, so frame 1 reads from
		// vlist[12 + index * 3].
		int vc = vlist.size()/frameCount;
		// Every frame writes the same slots, so after the loop the buffer holds frame frameCount -
		// 1.
		for(int j=0; j<frameCount; j++)
		for (i = 0; i < trislist.size(); i++) { 
			float x = vlist.get((trislist.get(i)*3+0 + vc*j));
			float y = vlist.get((trislist.get(i)*3+1 + vc*j));
			float z = vlist.get((trislist.get(i)*3+2 + vc*j));
			mVertexBuffer[i*3+0] = x;
			mVertexBuffer[i*3+1] = y; 
			mVertexBuffer[i*3+2] = z;  
		}
		// Both temporary arrays are already laid out per corner (3 and 2 floats), so corner i maps
		// straight across. A file with no normal or texture section leaves them null and this
		// throws NullPointerException.
		for (i = 0; i < trislist.size(); i++) { 
			mNormBuffer[i*3+0] = tmpnlist[i*3+0];
			mNormBuffer[i*3+1] = tmpnlist[i*3+1]; 
			mNormBuffer[i*3+2] = tmpnlist[i*3+2];  
			mTextureBuffer[i*2+0] = tmptlist[i*2+0];
			mTextureBuffer[i*2+1] = tmptlist[i*2+1]; 
		} 
		for (int j = 0; j < trislist.size()/3*3; j++) { 
			mIndexBuffer[j] = (short)(j ); 
		}
	}
	/**
	 * The MD2 header is 17 little-endian 32-bit values (68 bytes), and all its offsets are
	 * absolute, so 68 is subtracted to index the bytes array. Frames are decoded into a per-vertex
	 * list, and triangles then expand them into per-corner slots, reversing each triangle's corner
	 * order.
	 */
	private void loadMD2(String fName) throws IOException{
		AssetManager am = mContext.getAssets();
		LittleEndianInputStream is = new LittleEndianInputStream(am.open(fName));
		/* Skip the magic number and version */
		is.readInt32();
		is.readInt32();
		int skinWidth = is.readInt32();
		int skinHeight = is.readInt32();
		/* Framestride = sizeof(frame) = 40 + numVertices*sizeof(vertex) */
		is.readInt32();
		/* Skipping numSkins */
		is.readInt32();
		int numVertices = is.readInt32();
		int numTexCoords = is.readInt32();
		int numTriangles = is.readInt32();
		/* Skipping numGlCmds */
		is.readInt32();
		int numFrames = is.readInt32();
		int offSkins = is.readInt32();
		int offTexCoords = is.readInt32();
		int offTriangles = is.readInt32();
		int offFrames = is.readInt32();
		
		/* Skipping offGLCmds */
		is.readInt32();
		int offEnd = is.readInt32();
		
		ArrayList<Float> tlist = new ArrayList<Float>();
		ArrayList<Float> vlist = new ArrayList<Float>();
		ArrayList<Float> nlist = new ArrayList<Float>();
		
		frameCount = numFrames;
		mVertexBuffer = new float[numTriangles * 3 * 3];
		mNormBuffer = new float[numTriangles * 3 * 3];
		mTextureBuffer = new float[numTriangles * 3 * 2];
		mIndexBuffer = new short[numTriangles*3];
		// Holds every byte after the header up to offEnd.
		byte[] bytes = new byte[offEnd - 68];
		is.read(bytes);
		is.is.close();
		ByteArrayInputStream bs;
		//Skins
		bs = new ByteArrayInputStream(bytes, offSkins-68, bytes.length-(offSkins-68));
		LittleEndianInputStream is2 = new LittleEndianInputStream(bs);
		
		//Frames
		float[] scale;
		float[] translate;
		float[] vert;
		int nIx;
		bs = new ByteArrayInputStream(bytes, offFrames-68, bytes.length-(offFrames-68));
		is2 = new LittleEndianInputStream(bs);
		is = is2;
		// Each frame is 3 scale floats, 3 translate floats, a 16-byte name, then 4 bytes per
		// vertex: three packed coordinates and a normal-table index.
		for(int i = 0; i < numFrames; i++){
			scale = new float[3];
			translate = new float[3];
			vert = new float[3];
			scale[0] = is.readFloat();
			scale[1] = is.readFloat();
			scale[2] = is.readFloat();
			translate[0] = is.readFloat();
			translate[1] = is.readFloat();
			translate[2] = is.readFloat();
			is.readString(16);
			for(int j=0;j<numVertices;j++){
				// Unpacks each coordinate byte: with scale 0.5, byte 10 and translate -2 the
				// result is 3.
				vert[0] = scale[0]*is.readUnsignedChar() + translate[0];
				vert[1] = scale[1]*is.readUnsignedChar() + translate[1];
				vert[2] = scale[2]*is.readUnsignedChar() + translate[2];
				nIx = is.readUnsignedChar();
				
				// Stored as (y, z, x), and the bounds follow that order, so maxX tracks the file's
				// y axis.
				vlist.add(vert[1]); vlist.add(vert[2]); vlist.add(vert[0]);
				if(vert[1]>maxX) maxX = vert[1];
				if(vert[1]<minX) minX = vert[1];
				if(vert[2]>maxY) maxY = vert[2];
				if(vert[2]<minY) minY = vert[2];
				if(vert[0]>maxZ) maxZ = vert[0];
				if(vert[0]<minZ) minZ = vert[0];
				// Normals are kept per vertex and frame like the positions, in the same (y, z, x)
				// order, and are spread over the triangle corners below.
				nlist.add(anorms[nIx][1]); nlist.add(anorms[nIx][2]); nlist.add(anorms[nIx][0]);
			}
		}
		//TexCoords
		float[] coord;
		bs = new ByteArrayInputStream(bytes, offTexCoords-68, bytes.length-(offTexCoords-68));
		is2 = new LittleEndianInputStream(bs);
		is = is2;
		for(int i = 0; i < numTexCoords; i++){
			coord = new float[2];
			short s = is.readShort();
			short t = is.readShort();
			// Pixel coordinates become 0..1, with t flipped: t 64 on a 256-high skin gives 1 -
			// 0.25 = 0.75.
			coord[0] = (float)s / (float)skinWidth;
			coord[1] = 1.0f - (float)t / (float)skinHeight;
			tlist.add(coord[0]); tlist.add(coord[1]);
		}
		//Triangles
		int[] face;
		int[] face_t;
		bs = new ByteArrayInputStream(bytes, offTriangles-68, bytes.length-(offTriangles-68));
		is2 = new LittleEndianInputStream(bs);
		is = is2;
		for(int i = 0; i < numTriangles; i++){
			face = new int[3];
			face_t = new int[3];
			// readUnsignedShort returns a short, so an index above 32767 comes back negative and
			// the list lookup throws.
			face[0] = is.readUnsignedShort();
			face[1] = is.readUnsignedShort();
			face[2] = is.readUnsignedShort();
			face_t[0] = is.readUnsignedShort();
			face_t[1] = is.readUnsignedShort();
			face_t[2] = is.readUnsignedShort();
			// Each frame writes the same nine slots, so the positions and normals left are those
			// of the last frame. Frame j's data begins at j * numVertices * 3 in the lists.
			for(int j = 0; j < numFrames; j++){
				// Corners are written as face[2], face[1], face[0], which reverses the file's
				// winding order. Each triangle takes 9 floats.
				mVertexBuffer[i * 9 + 0] = 
					vlist.get(face[2] * 3 + 0 + j * numVertices *3);
				mVertexBuffer[i * 9 + 1] = 
					vlist.get(face[2] * 3 + 1 + j * numVertices *3);
				mVertexBuffer[i * 9 + 2] =
					vlist.get(face[2] * 3 + 2 + j * numVertices *3);
				mVertexBuffer[i * 9 + 3] = 
					vlist.get(face[1] * 3 + 0 + j * numVertices *3);
				mVertexBuffer[i * 9 + 4] =
					vlist.get(face[1] * 3 + 1 + j * numVertices *3);
				mVertexBuffer[i * 9 + 5] = 
					vlist.get(face[1] * 3 + 2 + j * numVertices *3);
				mVertexBuffer[i * 9 + 6] =
					vlist.get(face[0] * 3 + 0 + j * numVertices *3);
				mVertexBuffer[i * 9 + 7] =
					vlist.get(face[0] * 3 + 1 + j * numVertices *3);
				mVertexBuffer[i * 9 + 8] =
					vlist.get(face[0] * 3 +2 + j * numVertices *3);
				// k / 3 picks corner 0, 1, 2 as face[2], face[1], face[0] to match the positions,
				// and k % 3 picks the component: k 4 reads face[1], component 1.
				for (int k = 0; k < 9; k++)
					mNormBuffer[i * 9 + k] = nlist.get(face[2 - k / 3] * 3 + k % 3 + j * numVertices *3);
			}
			// Six floats per triangle: an s,t pair for each corner.
			mTextureBuffer[i * 6 + 0] = tlist.get(face_t[2]*2);
			mTextureBuffer[i * 6 + 1] = tlist.get(face_t[2]*2 + 1);
			mTextureBuffer[i * 6 + 2] = tlist.get(face_t[1]*2);
			mTextureBuffer[i * 6 + 3] = tlist.get(face_t[1]*2 + 1);
			mTextureBuffer[i * 6 + 4] = tlist.get(face_t[0]*2);
			mTextureBuffer[i * 6 + 5] = tlist.get(face_t[0]*2 + 1);
		}
		// j is a short, so a corner count above 32767 wraps it to negative and the store throws.
		for (short j = 0; j < numTriangles*3; j++) { 
			mIndexBuffer[j] = j; 
		}
		// Fixed rate; MD2 frames carry no fps value here.
		fps = 18;
	} 
	
	/**
	 * Assembles little-endian values byte by byte from the wrapped stream. The loaders close that
	 * stream through the field directly. At end of stream read() yields -1, which the single-byte
	 * readers turn into 255.
	 */
	public class LittleEndianInputStream 
    { 
        InputStream is; 
        public LittleEndianInputStream(InputStream is) 
        { 
            this.is = is; 
        } 
        /**
         * The first byte is least significant; each shift pair keeps only the low 8 bits of one
         * byte. Example: bytes 01 02 00 00 give 0x0201 = 513.
         */
        public int readInt32() throws IOException 
        { 
            int b1 = this.is.read(); 
            int b2 = this.is.read(); 
            int b3 = this.is.read(); 
            int b4 = this.is.read(); 
            return (b4 << 24) + ((b3 << 24) >>> 8) + ((b2 << 24) >>> 16) + 
                ((b1 << 24) >>> 24); 
        } 
 
        /**
         * Neither byte is sign-extended, so the result is 0..65535: bytes FF FF give 65535, not
         * -1.
         */
        public int readInt16() throws IOException 
        { 
            int b1 = this.is.read(); 
            int b2 = this.is.read(); 
            return (b2 << 8) + ((b1 << 8) >>> 8); 
        } 
 
        /**
         * The short cast makes values above 32767 negative: bytes 00 80 give 32768, returned as
         * -32768.
         */
        public short readUnsignedShort() throws IOException 
        { 
            int b1 = this.is.read(); 
            int b2 = this.is.read(); 
            if(b1 < 0)b1 = 256 + b1; 
            if(b2 < 0)b2 = 256 + b2; 
            return (short)(b2 * 256 + b1); 
        } 
        
        /**
         * The short cast yields the signed value: bytes FF FF give 65535, which becomes -1.
         */
        public short readShort() throws IOException 
        { 
            int b1 = this.is.read(); 
            int b2 = this.is.read(); 
            if(b1 < 0)b1 = 256 + b1; 
            return (short)(b2 * 256 + b1); 
        } 
        
        /**
         * Yields 0..255 as a char, and 255 at end of stream.
         */
        public char readUnsignedChar() throws IOException 
        { 
            int b = this.is.read(); 
            if(b < 0)b = 256 + b; 
            return (char)b; 
        } 
       
        /**
         * Reinterprets the little-endian 32-bit pattern as an IEEE float.
         */
        public final float readFloat() throws IOException 
        { 
            return Float.intBitsToFloat(this.readInt32()); 
        } 
      
        /**
         * Fills buff whole, however many read calls the wrapped stream needs; a stream that ends
         * first throws EOFException.
         */
        public int read(byte[] buff) throws IOException 
        { 
            new DataInputStream(this.is).readFully(buff);
            return buff.length; 
        } 
        /**
         * Decodes with the platform default charset and keeps any trailing zero bytes.
         */
        public String readString(int length) throws IOException
        {
            byte[] buff = new byte[length]; 
            this.read(buff);
            return new String(buff);
        }
    } 
	@Override
	public ShortBuffer getIndexBuffer(){
		return mIndBuf;
	}
	@Override
	public FloatBuffer getVertexBuffer(int frameNum){
		return mVertBuf;
	}
	/**
	 * Allocates a buffer only for a non-empty array, so an empty array leaves its buffer null for
	 * the copy that follows. The four buffers, the colour buffer and Hash go to native code, whose
	 * returned handle lands in nativeIndex[0]. The arrays are then set to null, so a second call
	 * throws NullPointerException.
	 */
	public void createBuffs(int Hash){
		if(mVertexBuffer.length > 0)
			mVertBuf = BufferUtils.newFloatBuffer(mVertexBuffer.length); 
		if(mTextureBuffer.length > 0)
			mTexBuf = BufferUtils.newFloatBuffer(mTextureBuffer.length);
		if(mNormBuffer.length > 0)
			mNormBuf = BufferUtils.newFloatBuffer(mNormBuffer.length);
		if(mIndexBuffer.length > 0)
			mIndBuf = BufferUtils.newShortBuffer(mIndexBuffer.length);
		// Four floats per vertex: 36 position floats means 12 vertices and 48 colour floats.
		if(mVertexBuffer.length > 0)
		mColorBuf = BufferUtils.newFloatBuffer((mVertexBuffer.length/3) * 4); 
		
		Log.e("bufferutils", "vertex"); 
		BufferUtils.copy(mVertexBuffer, mVertBuf, mVertexBuffer.length, 0);  
		Log.e("bufferutils", "texture"); 
		BufferUtils.copy(mTextureBuffer, mTexBuf, mTextureBuffer.length, 0);  
		Log.e("bufferutils", "normal"); 
		BufferUtils.copy(mNormBuffer, mNormBuf, mNormBuffer.length, 0);  
		Log.e("bufferutils", "index"); 
		BufferUtils.copy(mIndexBuffer, 0, mIndBuf, mIndexBuffer.length);   
		nativeIndex[0] = BufferUtils.transmitGeomBuffsToNative(Hash, mVertBuf, mTexBuf, mNormBuf, mIndBuf, mColorBuf);
		mVertexBuffer = null; 
		mTextureBuffer = null;
		mNormBuffer = null;
		mIndexBuffer = null;
	}
    @Override
    public void Init(GL10 gl){}
    
	@Override
	public void Clear() {
		// Releases one handle per frame; slots other than 0 still hold the int default 0 unless
		// set elsewhere.
		for(int i = 0; i < frameCount; i++)
			BufferUtils.deleteGeomBuffsFromNative(nativeIndex[i]);  
		// clear() only resets position and limit; nulling the fields is what drops the buffers, so
		// this must not run before any getter that is still needed.
		mVertBuf.clear();
		mVertBuf = null;
		mTexBuf.clear();
		mTexBuf = null;
		mNormBuf.clear();
		mNormBuf = null;
		mIndBuf.clear();
		mIndBuf = null;
	}
	@Override
	public int getType(){
		return MeshType_Geom;
	}

	@Override
	public float wx() {
		return wx;
	}

	@Override
	public float wy() {
		return wy;
	}

	@Override
	public float wz() {
		return wz;
	}

	/**
	 * For MD2 meshes these bounds are in the swapped (y, z, x) axes the loader writes.
	 */
	@Override
	public float maxX() {
		return maxX;
	}

	@Override
	public float maxY() {
		return maxY;
	}

	@Override
	public float maxZ() {
		return maxZ;
	}

	@Override
	public float minX() {
		return minX;
	}

	@Override
	public float minY() {
		return minY;
	}

	@Override
	public float minZ() {
		return minZ;
	}
	@Override
	public float fps() {
		return fps;
	}
	@Override
	public int frameCount() {
		return frameCount;
	}

	@Override
	public float wr() {
		// Half of what the constructor computed from the full extents.
		return wr;
	} 

}
