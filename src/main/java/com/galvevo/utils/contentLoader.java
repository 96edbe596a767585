package com.galvevo.utils;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;

import com.galvevo.coinplunger2.MainAct;
import com.galvevo.coinplunger2.R;

/**
 * Loads meshes, textures, materials and sounds in the background. MainAct.gameStateArray[1] holds
 * the loader state, using the constants below.
 */
public class contentLoader {
	public static final int contentLoader_running = 0;
	public static final int contentLoader_notRunning = 1;
	/**
	 * Set once all jobs are queued, while the queued work still has to be finished elsewhere.
	 */
	public static final int contentLoader_needInit = 3;

	private static contentLoader _instance;	
	
	contentLoader(){
		
	}
	
	public static synchronized contentLoader getInstance(){
		if (_instance == null)
		{
			_instance = new contentLoader();
		}
		return _instance;
	}
	
	/**
	 * Runs on the calling thread. Mesh slots 1 to 5 reuse cube.obj only as holders for dynamic
	 * buffers: they are cleared and re-created with the given sizes, and initiable is set to false
	 * first.
	 */
	public static void preLoadInitialContent(final Context context, int hudLayerOnLoading, int hudLayerOnFinish){
        meshManager.LoadMesh("cube.obj", 1, context, 1);		
        ((MeshVBO) meshManager.get(1)).initiable = false;
        ((MeshVBO) meshManager.get(1)).Clear();
        ((MeshVBO) meshManager.get(1)).CreateBuffs(true,0x8000);
        meshManager.LoadMesh("cube.obj", 2, context, 1);
        ((MeshVBO) meshManager.get(2)).initiable = false;
        ((MeshVBO) meshManager.get(2)).Clear();
        ((MeshVBO) meshManager.get(2)).CreateBuffs(true,0x4000);
        meshManager.LoadMesh("cube.obj", 3, context, 1);
        ((MeshVBO) meshManager.get(3)).initiable = false;
        ((MeshVBO) meshManager.get(3)).Clear();
        ((MeshVBO) meshManager.get(3)).CreateBuffs(true,0x8000);
        meshManager.LoadMesh("cube.obj", 4, context, 1);
        ((MeshVBO) meshManager.get(4)).initiable = false;
        ((MeshVBO) meshManager.get(4)).Clear();
        ((MeshVBO) meshManager.get(4)).CreateBuffs(true,0x4000);
        meshManager.LoadMesh("cube.obj", 5, context, 1);
        ((MeshVBO) meshManager.get(5)).initiable = false;
        ((MeshVBO) meshManager.get(5)).Clear();
        ((MeshVBO) meshManager.get(5)).CreateBuffs(true,100);
        
		texManager.addToTextureLoadList("glow", TexHash.glowtry, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		texManager.addToTextureLoadList("glow1", TexHash.glowtry1, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		texManager.addToTextureLoadList("glow2", TexHash.glowtry2, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		texManager.addToTextureLoadList("glow3", TexHash.glowtry3, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		// Materials 100-103 and 200-203 share the same glow textures; they differ in the third
		// flag and in the combine mode (MODULATE versus REPLACE).
		materialManager.registerMaterial(100, TexHash.glowtry, true, false, false, 1, 1,GLES10.GL_MODULATE);
		materialManager.registerMaterial(101, TexHash.glowtry1, true, false, false, 1, 1,GLES10.GL_MODULATE);
		materialManager.registerMaterial(102, TexHash.glowtry2, true, false, false, 1, 1,GLES10.GL_MODULATE);
		materialManager.registerMaterial(103, TexHash.glowtry3, true, false, false, 1, 1,GLES10.GL_MODULATE);
		materialManager.registerMaterial(200, TexHash.glowtry, false, false, false, 1, 1,GLES20.GL_REPLACE);
		materialManager.registerMaterial(201, TexHash.glowtry1, false, false, false, 1, 1,GLES20.GL_REPLACE);
		materialManager.registerMaterial(202, TexHash.glowtry2, false, false, false, 1, 1,GLES20.GL_REPLACE);
		materialManager.registerMaterial(203, TexHash.glowtry3, false, false, false, 1, 1,GLES20.GL_REPLACE);
        
		
	    meshManager.LoadMesh("glow.obj", 70, context, 2);
	    meshManager.LoadMesh("button.obj", 50, context, 2);
		meshManager.LoadMesh("bgui.obj", 73, context, 2);
	    meshManager.LoadMesh("xui.obj", 82, context, 2);
		meshManager.LoadMesh("ankhui.obj", 74, context, 2);
	    meshManager.LoadMesh("sphinxui.obj", 75, context, 2);
		meshManager.LoadMesh("scarabui.obj", 76, context, 2);
	    meshManager.LoadMesh("eyeui.obj", 77, context, 2);
		meshManager.LoadMesh("sunwingui.obj", 78, context, 2);
	    meshManager.LoadMesh("brickui.obj", 79, context, 2);
		meshManager.LoadMesh("coinui.obj", 80, context, 2);
		meshManager.LoadMesh("treasureui.obj", 83, context, 2);
		meshManager.LoadMesh("pyramidui.obj", 84, context, 2);
		
		// SoundManager.initSounds must have run before this, or the map and pool do not exist yet.
		SoundManager.loadSound("CoinDrop",R.raw.coin_drop);
		SoundManager.loadSound("wind",R.raw.wind);
		SoundManager.loadSound("manyCoins",R.raw.coin10_drop);
		SoundManager.loadSound("sand1",R.raw.sand1);
		SoundManager.loadSound("sand2",R.raw.sand2);
		SoundManager.loadSound("dropin1",R.raw.dropin1);
		SoundManager.loadSound("dropin2",R.raw.dropin2);
		SoundManager.loadSound("lightson",R.raw.lightson);
		SoundManager.loadSound("spinstop",R.raw.spinstop);
		SoundManager.loadSound("blink1",R.raw.blink1);
		SoundManager.loadSound("fall",R.raw.fall);
		SoundManager.loadSound("golddrop",R.raw.golddrop);
		SoundManager.loadSound("spin",R.raw.spin);
		SoundManager.loadSound("bomb_boom",R.raw.bomb_boom);
		SoundManager.loadSound("bomb_fuse",R.raw.bomb_fuse);
		SoundManager.loadSound("levelup",R.raw.levelup);
		SoundManager.loadSound("coincoll",R.raw.coincoll);
		SoundManager.loadSound("fireworks",R.raw.fireworks);
		SoundManager.loadSound("ufostolen",R.raw.ufostolen);
		SoundManager.loadSound("takeoff1",R.raw.takeoff1);
		SoundManager.loadSound("shuttleengine",R.raw.shuttleengine);
	}
	
    /**
     * Only starts when the loader is idle, so a second call while loading is ignored. The check
     * and the set are not atomic.
     */
    public static void loadInitialContent(final Context context, int hudLayerOnLoading, int hudLayerOnFinish) {
        if (MainAct.gameStateArray[1]==contentLoader_notRunning){
        	MainAct.gameStateArray[1] = contentLoader_running;
	    	Thread t = new Thread("ContentLoader-Initial") {
	    	    public void run() {
	            	boolean useCompression = true;
		            
	            	// The compressed list registers "bombcomp" against the same texture id as the
	            	// atlas and has no no-mip variant; the uncompressed branch is never taken
	            	// while useCompression is true.
	            	if (useCompression) {
		            	texManager.addToTextureLoadList("coinscactusprizesbombankhcomp", TexHash.coinscactusprizesbombankh, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, true);
		            	texManager.addToTextureLoadList("coinglowcomp", TexHash.coinscactusprizesbombankhglow, GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE,true);
		            	texManager.addToTextureLoadList("casinocomp", TexHash.casino, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, true);
		            	texManager.addToTextureLoadList("bombcomp", TexHash.coinscactusprizesbombankh, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, true);
			            texManager.addToTextureLoadList("playgroundcomp", TexHash.playground, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, true);
			            texManager.addToTextureLoadList("desertgroundcomp", TexHash.desertground, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, true);
	            		            	
	            	} else {
		            	texManager.addToTextureLoadList("coinscactusprizesbombankh", TexHash.coinscactusprizesbombankh, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		            	texManager.addToTextureLoadList("coinglow", TexHash.coinscactusprizesbombankhglow, GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE,false);
		            	texManager.addToTextureLoadList("casino", TexHash.casino, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, false);
				        texManager.addToTextureLoadList("playground", TexHash.playground, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, false);            	
				        texManager.addToTextureLoadList("desertground", TexHash.desertground, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, false);
	            	}

	            	texManager.addToTextureLoadList("bolt", TexHash.Bolt, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, false);
	            	texManager.addToTextureLoadList("particle", TexHash.Particles, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	            	texManager.addToTextureLoadList("font", TexHash.KirillUndMefodiy, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);

	            	texManager.addToTextureLoadList("ui", TexHash.uitexture, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	            	texManager.addToTextureLoadList("black", TexHash.BlackColor, GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	            	texManager.addToTextureLoadList("skycube", TexHash.skycubesun, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	            	
            		// The overloads differ in argument count: six-number forms pass blend factors
            		// directly, and 1, 1 appears where no blend is used.
            		materialManager.registerMaterial(90, TexHash.Particles, true, false, 1, 1,GLES10.GL_MODULATE);
            		materialManager.registerMaterial(89, TexHash.Bolt, true, false, 1, 1,GLES10.GL_MODULATE);
            		materialManager.registerMaterial(14, TexHash.coinscactusprizesbombankh, false, true, 1, 1,GLES10.GL_MODULATE);
            		materialManager.registerMaterial(18, TexHash.coinscactusprizesbombankhglow, false, true, 1, 1,GLES10.GL_MODULATE);
            		materialManager.registerMaterial(20, TexHash.KirillUndMefodiy, true, false, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(16, TexHash.uitexture, true, true, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(17, TexHash.uitexture, true, true, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(3, TexHash.skycubesun, true, false, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(15, TexHash.uitexture, true, true, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(2, TexHash.BlackColor, false, true, 1, 1,GLES10.GL_MODULATE);
            		materialManager.registerMaterial(22, TexHash.casino, false, true, 1, 1,GLES10.GL_MODULATE);
            		materialManager.registerMaterial(80, TexHash.BlackColor, true, false, false, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(24, TexHash.playground, false, true, 1, 1,GLES10.GL_MODULATE);
            		materialManager.registerMaterial(30, TexHash.desertground, false, true, 1, 1,GLES10.GL_MODULATE);
            		materialManager.registerMaterial(73, TexHash.skycubesun, true, false, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
				    
				    // Slot 16 is separate from the dynamic-buffer cube slots 1 to 5 set up in
				    // preLoadInitialContent.
				    meshManager.LoadMesh("cube.obj", 16, context, 2);
				    
		            meshManager.LoadMesh("coin.obj", 25, context, 2);	            
		            meshManager.LoadMesh("coinCash.obj", 24, context, 2);
		            meshManager.LoadMesh("coinTable.obj", 26, context, 2);
		            meshManager.LoadMesh("coinWall.obj", 23, context, 2);
		            meshManager.LoadMesh("coinSpin5.obj", 31, context, 2);
		            meshManager.LoadMesh("coinSpin10.obj", 57, context, 2);
		            meshManager.LoadMesh("coinStamina.obj", 58, context, 2);
		            meshManager.LoadMesh("bigcoin.obj", 81, context, 2);
		            meshManager.LoadMesh("lwall.obj", 28, context, 2);
		            meshManager.LoadMesh("bomb.obj", 30, context, 2);
		            meshManager.LoadMesh("prize1.obj", 36, context, 2);
		            meshManager.LoadMesh("prize2r.obj", 37, context, 2);
		            meshManager.LoadMesh("prize2g.obj", 48, context, 2);
		            meshManager.LoadMesh("prize2b.obj", 49, context, 2);
		            meshManager.LoadMesh("prize3r.obj", 38, context, 2);	            	            
		            meshManager.LoadMesh("prize3g.obj", 71, context, 2);	            	            
		            meshManager.LoadMesh("prize3b.obj", 72, context, 2);	            	            
		            meshManager.LoadMesh("prize4.obj", 39, context, 2);
		            meshManager.LoadMesh("prize5.obj", 40, context, 2);
		            meshManager.LoadMesh("prize1Phyz.obj", 41, context, 2);
		            meshManager.LoadMesh("prize2Phyz.obj", 42, context, 2);
		            meshManager.LoadMesh("prize3Phyz.obj", 43, context, 2);
		            meshManager.LoadMesh("prize4Phyz.obj", 44, context, 2);
		            meshManager.LoadMesh("prize5Phyz.obj", 45, context, 2);
		            meshManager.LoadMesh("coinphys.obj", 35, context, 2);
		            meshManager.LoadMesh("skycube.obj", 60, context, 2);
		            meshManager.LoadMesh("skybg.obj", 62, context, 2);
		            meshManager.LoadMesh("desertground.obj", 55, context, 2);
		            meshManager.LoadMesh("cactus.obj", 47, context, 2);
		            meshManager.LoadMesh("ankh.obj", 54, context, 2);
		            meshManager.LoadMesh("brick.obj", 32, context, 2);
		            meshManager.LoadMesh("mountain.obj", 56, context, 2);
		            meshManager.LoadMesh("sun.obj", 61, context, 2);
		            meshManager.LoadMesh("playgroundgraph.obj", 22, context, 2);
		            meshManager.LoadMesh("lpeak.obj", 65, context, 2);
		            meshManager.LoadMesh("rpeak.obj", 66, context, 2);
		            meshManager.LoadMesh("casino1.obj", 17, context, 2);
				    
		            // Signals that the queued jobs still need finishing; this thread then polls
		            // until both managers report nothing dirty.
		            MainAct.gameStateArray[1] = contentLoader_needInit;
				    // wait for all loading job finish in a thread
				    while(texManager.dirtyCount() > 0 || meshManager.dirtyCount() > 0)
				    {
				        try {
							// Integer division gives 16 ms, about one poll per 60 fps frame. An
							// interrupt only prints a stack trace, and polling carries on.
							Thread.sleep(1000/60); // check every frame
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
				    }

		        	// Resets to idle only after every queued load has been finished, which lets
		        	// the next load request start.
		        	MainAct.gameStateArray[1] = contentLoader_notRunning;
	    	    }
	    	};
	    	t.start();
        }

    }
    
    /**
     * level, hudLayerOnLoading and hudLayerOnFinish are not read. The function loads only the
     * physics mesh in slot 21, using the same state handshake as loadInitialContent.
     */
    public static void loadLevelContent(final Context context, int level, int hudLayerOnLoading, int hudLayerOnFinish) {
        if (MainAct.gameStateArray[1]==contentLoader_notRunning){
        	MainAct.gameStateArray[1] = contentLoader_running;
	    	Thread t = new Thread("ContentLoader-Level") {
	    	    public void run() {

		            meshManager.LoadMesh("playgroundphys.obj", 21, context, 2);
				    MainAct.gameStateArray[1] = contentLoader_needInit;
				    
				    // wait for all loading job finish in a thread
				    while(texManager.dirtyCount() > 0 || meshManager.dirtyCount() > 0)
				    {
				        try {
							Thread.sleep(1000/60); // check every frame
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
				    }
		        	MainAct.gameStateArray[1] = contentLoader_notRunning;

	    	    }
	    	};
	    	t.start();
        }

    }

   

}
