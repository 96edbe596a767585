/*
 * Spawns, advances and draws textured particle quads through native methods, using vertex, color
 * and texture buffers shared with native code. The constructor builds a fixed index buffer and
 * passes the three data buffers to init. New particles arrive in two ways: queued through
 * emitParticlesBatch and sent together by updateBatch, or sent straight away through
 * emitParticles. update passes only the elapsed time. Each of the three native calls returns a
 * particle count into ACTIVEPARTICLE, which draw uses as its number of quads.
 */
package com.galvevo.utils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * ParticleSystem emits particles
 *
 */
public class ParticleSystem{
    private static MersenneTwisterFast gen = new MersenneTwisterFast();

    /**
     * Caps queued emitters per frame; commandArray holds 20 commands.
     */
    private static final int MAXEMITTERS = 20;

    /**
     * Offsets 0 to 24 name per-particle fields, and _particleObjectSize (25) is one past the last
     * offset. This layout is separate from the slot layout of commandArray.
     */
    final short _x=0;
    final short _y=1;
    final short _z=2;
    final short _angle=3;

    final short _size=4;
    final short _InitialSize=5;

    final short _vx=6;
    final short _vy=7;
    final short _vz=8;

    final short _red=9;
    final short _green=10;
    final short _blue=11;
    final short _alpha=12;

    final short _InitialRed=13;
    final short _InitialGreen=14;
    final short _InitialBlue=15;
    final short _InitialAlpha=16;

    final short _timeToLive=17;
    final short _initialTTL=18;

    final short _tag = 19;

    final short _colorChange=20;
    final short _sizeChange=21;

    final short _xGravity=22;
    final short _yGravity=23;
    final short _zGravity=24;
    final short _particleObjectSize=25;

    /**
     * Floats per queued emitter: slots 0-2 hold cx to cz, 3-5 dx to dz, 6-8 vx to vz, 9-11 dvx to
     * dvz, 12-14 grx to grz, 15-17 the size values, 18-22 the color and color change, and 23-27
     * the texture index, TTL values, particle count and TAG.
     */
    final int commandLen=28;
    /**
     * 20 emitters of 28 floats each, 560 floats in total.
     */
    private float[] commandArray=new float[MAXEMITTERS*commandLen];

    public ParticleSystem()
    {
        // one quad (4 vertices, 6 indices) per particle
        VertexBufferFast = BufferUtils.newFloatBuffer(3 * 4 * PARTICLECOUNT);
        TextureBufferFast = BufferUtils.newFloatBuffer(2 * 4 * PARTICLECOUNT);
        IndexBufferFast = BufferUtils.newShortBuffer(6 * PARTICLECOUNT);
        ColorBufferFast = BufferUtils.newFloatBuffer(4 * 4 * PARTICLECOUNT);
        // The indices are copied only here, and no native method is given the index buffer.
        BufferUtils.copy(IndexBufferArr, 0, IndexBufferFast, 6 * PARTICLECOUNT);

        // init must run after the buffers are assigned, because the fields are null until then.
        init(VertexBufferFast, ColorBufferFast, TextureBufferFast);
    }

    /**
     * The particle count last returned by a native call. draw renders this many quads, and it
     * stays 0 until the first such call.
     */
    public int ACTIVEPARTICLE;
    /**
     * Emitters queued since the last updateBatch; only updateBatch resets it.
     */
    public int emittersToRespawn=0;
    /**
     * 700 quads use vertices 0 to 2799, within the range of GL_UNSIGNED_SHORT indices.
     */
    private final int PARTICLECOUNT = 700;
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

    private short IndexBufferArr[] = new short[6 * PARTICLECOUNT];
    {
        // Set up the indices: two triangles per quad
        short j=0;
        // Quad i uses vertices 4i to 4i+3 as the triangles (0,1,2) and (0,2,3); for i = 2 that
        // gives 8,9,10,8,10,11.
        for(short i =0;i<PARTICLECOUNT;i++)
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
        // Normals are turned off because no normal buffer is given.
        glManager.glDisableClientState(gl, GL10.GL_NORMAL_ARRAY);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, VertexBufferFast);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TextureBufferFast);

        // Four floats per vertex, 16 per quad, which matches the allocation in the constructor.
        gl.glColorPointer(4, GL10.GL_FLOAT,0, ColorBufferFast);

        //	     Render everything using indices
        gl.glDrawElements(GL10.GL_TRIANGLES, ACTIVEPARTICLE*6, GL10.GL_UNSIGNED_SHORT, IndexBufferFast);

    }



    /**
     * queues an emitter of particles around x,y,z with their velocity, ttl, size etc
     * to be spawned on the next updateBatch; ignored once MAXEMITTERS emitters are queued
     */
    public void emitParticlesBatch(float cx, float cy, float cz, float dx,float dy,float dz, float vx,float vy,float vz, float dvx,float dvy,float dvz,float grx,float gry,float grz, float csize,float dsize,float SizeChange, float R,float G,float B,float A, float ColorChange, int textureIndex, float cTTL, float dTTL,int countOfParticles, float TAG)
    {

        // Emitters beyond MAXEMITTERS in one frame are silently dropped.
        if(emittersToRespawn<MAXEMITTERS)
        {int commandArrayPointer = emittersToRespawn*commandLen;
            // Commands are packed back to back; the fourth queued emitter (count 3) starts at 3 *
            // 28 = 84.
            commandArray[commandArrayPointer+0] = cx;
            commandArray[commandArrayPointer+1] = cy;
            commandArray[commandArrayPointer+2] = cz;

            commandArray[commandArrayPointer+3] = dx;
            commandArray[commandArrayPointer+4] = dy;
            commandArray[commandArrayPointer+5] = dz;

            commandArray[commandArrayPointer+6] = vx;
            commandArray[commandArrayPointer+7] = vy;
            commandArray[commandArrayPointer+8] = vz;

            commandArray[commandArrayPointer+9] = dvx;
            commandArray[commandArrayPointer+10] = dvy;
            commandArray[commandArrayPointer+11] = dvz;

            commandArray[commandArrayPointer+12] = grx;
            commandArray[commandArrayPointer+13] = gry;
            commandArray[commandArrayPointer+14] = grz;

            commandArray[commandArrayPointer+15] = csize;
            commandArray[commandArrayPointer+16] = dsize;
            commandArray[commandArrayPointer+17] = SizeChange;

            commandArray[commandArrayPointer+18] =  R;
            commandArray[commandArrayPointer+19] = G;
            commandArray[commandArrayPointer+20] = B;
            commandArray[commandArrayPointer+21] = A;
            commandArray[commandArrayPointer+22] = ColorChange;

            // The ints are stored as floats, which is exact for magnitudes up to 2^24.
            commandArray[commandArrayPointer+23] = textureIndex;
            commandArray[commandArrayPointer+24] = cTTL;
            commandArray[commandArrayPointer+25] = dTTL;
            commandArray[commandArrayPointer+26] = countOfParticles;
            commandArray[commandArrayPointer+27] = TAG;


            // Incremented only after all 28 slots are written.
            emittersToRespawn++;
        }
    }

    private native  int emitParticlesJNI(float cx, float cy, float cz, float dx,float dy,float dz, float vx,float vy,float vz, float dvx,float dvy,float dvz, float grx,float gry,float grz,float csize,float dsize,float SizeChange,	float R,float G,float B,float A, float ColorChange,  int textureIndex,float cTTL, float dTTL,int countOfParticles, float TAG,FloatBuffer mVertexBufferFast, FloatBuffer mColorBufferFast, FloatBuffer mTextureBufferFast);
    public void emitParticles(float cx, float cy, float cz, float dx,float dy,float dz, float vx,float vy,float vz, float dvx,float dvy,float dvz, float grx,float gry,float grz,float csize,float dsize,float SizeChange,	float R,float G,float B,float A, float ColorChange,  int textureIndex,float cTTL, float dTTL,int countOfParticles, float TAG)
    {
        // The immediate path bypasses commandArray and emittersToRespawn, passes the buffers
        // directly and overwrites ACTIVEPARTICLE at once.
        ACTIVEPARTICLE = emitParticlesJNI( cx,  cy,  cz,  dx, dy, dz,  vx, vy,  vz, dvx, dvy, dvz,  grx, gry, grz, csize, dsize, SizeChange,
                R, G, B,A,  ColorChange,  textureIndex, cTTL,  dTTL, countOfParticles,  TAG, VertexBufferFast, ColorBufferFast, TextureBufferFast);
    }



    private native void init(FloatBuffer VertexBufferFastL,FloatBuffer ColorBufferFastL,FloatBuffer TextureBufferFastL);
    public void update(float timeFrame)
    {
    	// Sends only the elapsed time; emitters queued by emitParticlesBatch stay queued until
    	// updateBatch.
    	ACTIVEPARTICLE = updateJNI(timeFrame);
    }

    public void updateBatch(float timeFrame)
    {
        // Only the first emittersToRespawn commands are new; slots past that count still hold data
        // from earlier frames.
        ACTIVEPARTICLE = updateBatchJNI(timeFrame,emittersToRespawn,commandArray);

        // Reset so the same commands are not sent again on the next updateBatch.
        emittersToRespawn=0;
    }
    private native  int updateBatchJNI(float timeFrame,int mEmittersToRespawn, float[] mCommandArray);

    private native  int updateJNI( float timeFrame);



}
