/*
 * Queues lighting commands in a flat float array and draws the quad segments that a native routine
 * builds from them. emitLightsBatch writes up to MAXLIGHTINGS commands. updateBatch hands the
 * array, the command count and the vertex, color and texture buffers to updateBatchJNI, stores the
 * returned segment count in COUNTOFSEGMENTS and clears the queue. draw then issues one indexed
 * draw of that many quads, using whatever count and buffer contents the last updateBatch left.
 */
package com.galvevo.utils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class LightingSystem{
	private static MersenneTwisterFast gen = new MersenneTwisterFast();

	private static final int MAXLIGHTINGS = 20;
	
    /**
     * Set only by updateBatch, so it stays 0 until the first call and draw renders nothing before
     * then. Each segment is one quad of 6 indices, and the index buffer holds SEGMENTCOUNT quads.
     */
    public int COUNTOFSEGMENTS;

    /**
     * Floats per queued command: slots 0-2 hold the start point, 3-5 the end point, 6-8 the size
     * values, 9-13 the color and color change, and 14-18 the texture index, TTL values, segment
     * count and tag.
     */
    final int commandLen=19;
    /**
     * 20 commands of 19 floats each, 380 floats in total.
     */
    private float[] commandArray=new float[MAXLIGHTINGS*commandLen];
    

    /**
     * The buffers use SEGMENTCOUNT and IndexBufferArr, which initialise before this body runs
     * because field initialisers and instance blocks run first.
     */
    public LightingSystem()
	{
		// one quad (4 vertices, 6 indices) per segment
		VertexBufferFast = BufferUtils.newFloatBuffer(3 * 4 * SEGMENTCOUNT);
		TextureBufferFast = BufferUtils.newFloatBuffer(2 * 4 * SEGMENTCOUNT);
		IndexBufferFast = BufferUtils.newShortBuffer(6 * SEGMENTCOUNT);
		ColorBufferFast = BufferUtils.newFloatBuffer(4 * 4 * SEGMENTCOUNT);
		// The indices are copied only here; updateBatchJNI is given the other three buffers, not
		// this one.
		BufferUtils.copy(IndexBufferArr, 0, IndexBufferFast, 6 * SEGMENTCOUNT);
	}
	  
	public int lightingsToRespawn=0;
	/**
	 * 700 quads use vertices 0 to 2799, well inside the range of GL_UNSIGNED_SHORT indices.
	 */
	private final int SEGMENTCOUNT = 700;
	 /* vertex attributes */
    float coords[]=
    {
    		 0.5f,0.5f , 0.0f,
    		 -0.5f, 0.5f, 0.0f,
    		-0.5f, -0.5f, 0.0f,
    		 0.5f, -0.5f, 0.0f,


	
		};
    /* texture coordinate attributes */
    float textureCoords[]=
    {
    	1.0f, 0.0f,
    	0.0f, 0.0f,
		0.0f, 1.0f,
		1.0f, 1.0f,
	

		};

     private short IndexBufferArr[] = new short[6 * SEGMENTCOUNT];
     {
        // Set up the indices: two triangles per quad
		short j=0;
		// Quad i uses vertices 4i to 4i+3 as the triangles (0,1,2) and (0,2,3); for i = 1 that
		// gives 4,5,6,4,6,7.
		for(short i =0;i<SEGMENTCOUNT;i++)
		{
			IndexBufferArr[i*6+0] = (short) (0+j);
			IndexBufferArr[i*6+1] = (short) (1+j);
			IndexBufferArr[i*6+2] = (short) (2+j);
			IndexBufferArr[i*6+3] = (short) (0+j);
			IndexBufferArr[i*6+4] = (short) (2+j);
			IndexBufferArr[i*6+5] = (short) (3+j);
			j+=4;
		}
     }
     
 
    private FloatBuffer VertexBufferFast;

    private FloatBuffer TextureBufferFast;
 
    private ShortBuffer IndexBufferFast;

    private FloatBuffer ColorBufferFast;
    

    public void draw(GL10 gl)
    {     
        glManager.glEnableClientState(gl, GL10.GL_TEXTURE_COORD_ARRAY);
        glManager.glEnableClientState(gl, GL10.GL_VERTEX_ARRAY);
        glManager.glEnableClientState(gl, GL10.GL_COLOR_ARRAY);

        // No normal buffer is supplied, so the normal array is turned off.
        glManager.glDisableClientState(gl, GL10.GL_NORMAL_ARRAY);

	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, VertexBufferFast);
	    
	    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TextureBufferFast);
        
	    gl.glColorPointer(4, GL10.GL_FLOAT,0, ColorBufferFast);
        
	    //	     Render everything using indices
	     gl.glDrawElements(GL10.GL_TRIANGLES, COUNTOFSEGMENTS*6, GL10.GL_UNSIGNED_SHORT, IndexBufferFast);
	    
    }
    
    
    
    /**
     * queues a lighting with its start and end points, size, color, ttl etc
     * to be spawned on the next updateBatch; ignored once MAXLIGHTINGS are queued
     */
    public void emitLightsBatch(float sx, float sy, float sz, float ex,float ey,float ez, float csize,float dsize,float SizeChange, float R,float G,float B,float A, float ColorChange, int textureIndex, float cTTL, float dTTL,int countOfSegments, float TAG)
    {
    	// Once 20 commands are queued, further calls store nothing until updateBatch clears the
    	// queue.
    	if(lightingsToRespawn<MAXLIGHTINGS)
    	{int commandArrayPointer = lightingsToRespawn*commandLen;
    	commandArray[commandArrayPointer+0] = sx;
       	commandArray[commandArrayPointer+1] = sy;
       	commandArray[commandArrayPointer+2] = sz;
    	
       	commandArray[commandArrayPointer+3] = ex;
       	commandArray[commandArrayPointer+4] = ey;
       	commandArray[commandArrayPointer+5] = ez;
       	
    	 
    	commandArray[commandArrayPointer+6] = csize;
       	commandArray[commandArrayPointer+7] = dsize;
       	commandArray[commandArrayPointer+8] = SizeChange;
       	
       	commandArray[commandArrayPointer+9] =  R;
       	commandArray[commandArrayPointer+10] = G;
       	commandArray[commandArrayPointer+11] = B;
       	commandArray[commandArrayPointer+12] = A;
       	commandArray[commandArrayPointer+13] = ColorChange;
       	
    	 
    	// The ints are stored as floats, which is exact for magnitudes up to 2^24.
    	commandArray[commandArrayPointer+14] = textureIndex;
    	commandArray[commandArrayPointer+15] = cTTL;
    	commandArray[commandArrayPointer+16] = dTTL;
    	commandArray[commandArrayPointer+17] = countOfSegments;
    	commandArray[commandArrayPointer+18] = TAG;
	  
       	
        lightingsToRespawn++;
    	}
    }
  
    public void updateBatch(float timeFrame)
    {
    	 // Only the first lightingsToRespawn commands are new; slots past that count still hold
    	 // data from earlier frames.
    	 COUNTOFSEGMENTS= updateBatchJNI(timeFrame,lightingsToRespawn,commandArray,VertexBufferFast,ColorBufferFast,TextureBufferFast);

    	 // Clearing the count stops the same commands from being passed again on the next call.
    	 lightingsToRespawn=0;
    }
    private native int updateBatchJNI(float timeFrame, int lightingsToRespawn, float[] mCommandArray, FloatBuffer mVertexBufferFast, FloatBuffer mColorBufferFast, FloatBuffer mTextureBufferFast);
 
    

    
}
