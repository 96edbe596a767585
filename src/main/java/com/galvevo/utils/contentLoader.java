/*
 * Loads the game's meshes, textures, materials and sounds in stages, and reports progress through
 * MainAct.gameStateArray[1], which holds one of the contentLoader_ constants.
 * preLoadInitialContent does all its work on the calling thread: the batch meshes, glow textures
 * and materials, UI meshes and every sound. loadInitialContent and loadLevelContent each start a
 * background thread only when the slot reads contentLoader_notRunning. That thread queues more
 * content, sets contentLoader_needInit, and polls until texManager and meshManager both report no
 * dirty entries, then sets contentLoader_notRunning again. Every loading method is static; the
 * getInstance singleton holds no state of its own.
 */
package com.galvevo.utils;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;

import com.galvevo.coinplunger2.MainAct;
import com.galvevo.coinplunger2.R;

public class contentLoader {
	/**
	 * States kept in MainAct.gameStateArray[1]. running means a loader thread is queuing content.
	 * notRunning means idle and ready to accept a new request. needInit means queuing is done and
	 * the thread is waiting for both dirty counts to reach zero.
	 */
	public static final int contentLoader_running = 0;
	public static final int contentLoader_notRunning = 1;
	public static final int contentLoader_needInit = 3;

	private static contentLoader _instance;	
	
	/**
	 * getInstance creates the one shared object lazily under the class lock; no loading method
	 * uses it.
	 */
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
	 * Runs on the caller's thread and does not check or change the state slot, so it blocks until
	 * every call below returns. SoundManager.initSounds must have run first, because loadSound
	 * reads the sound map without a null check. A repeated sound name is skipped there, so calling
	 * this twice does not load a sound twice.
	 */
	public static void preLoadInitialContent(final Context context, int hudLayerOnLoading, int hudLayerOnFinish){
        // Each batch mesh is loaded from cube.obj as a VBO mesh and then set up through initiable,
        // Clear and CreateBuffs, in that order. The casts need meshManager.get to return a MeshVBO
        // for a MeshType_VBO load; otherwise they throw ClassCastException.
        meshManager.LoadMesh("cube.obj", MeshHash.batch3D, context, Mesh.MeshType_VBO);		
        ((MeshVBO) meshManager.get(MeshHash.batch3D)).initiable = false;
        ((MeshVBO) meshManager.get(MeshHash.batch3D)).Clear();
        ((MeshVBO) meshManager.get(MeshHash.batch3D)).CreateBuffs(true,0x8000);
        // 3D batches get 0x8000 (32768) in CreateBuffs and 2D batches 0x4000 (16384), half as
        // much.
        meshManager.LoadMesh("cube.obj", MeshHash.batch2D, context, Mesh.MeshType_VBO);
        ((MeshVBO) meshManager.get(MeshHash.batch2D)).initiable = false;
        ((MeshVBO) meshManager.get(MeshHash.batch2D)).Clear();
        ((MeshVBO) meshManager.get(MeshHash.batch2D)).CreateBuffs(true,0x4000);
        meshManager.LoadMesh("cube.obj", MeshHash.batch3DGlow, context, Mesh.MeshType_VBO);
        ((MeshVBO) meshManager.get(MeshHash.batch3DGlow)).initiable = false;
        ((MeshVBO) meshManager.get(MeshHash.batch3DGlow)).Clear();
        ((MeshVBO) meshManager.get(MeshHash.batch3DGlow)).CreateBuffs(true,0x8000);
        meshManager.LoadMesh("cube.obj", MeshHash.batch2DGlow, context, Mesh.MeshType_VBO);
        ((MeshVBO) meshManager.get(MeshHash.batch2DGlow)).initiable = false;
        ((MeshVBO) meshManager.get(MeshHash.batch2DGlow)).Clear();
        ((MeshVBO) meshManager.get(MeshHash.batch2DGlow)).CreateBuffs(true,0x4000);
        // The glow plate batch gets a CreateBuffs size of only 100, far below the other batches.
        meshManager.LoadMesh("cube.obj", MeshHash.batch2DGlowPlate, context, Mesh.MeshType_VBO);
        ((MeshVBO) meshManager.get(MeshHash.batch2DGlowPlate)).initiable = false;
        ((MeshVBO) meshManager.get(MeshHash.batch2DGlowPlate)).Clear();
        ((MeshVBO) meshManager.get(MeshHash.batch2DGlowPlate)).CreateBuffs(true,100);
        
		// Glow textures are queued with linear filtering, clamped edges and a final false, the
		// flag the compressed textures in loadInitialContent set to true.
		texManager.addToTextureLoadList("glow", TexHash.glowtry, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		texManager.addToTextureLoadList("glow1", TexHash.glowtry1, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		texManager.addToTextureLoadList("glow2", TexHash.glowtry2, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		texManager.addToTextureLoadList("glow3", TexHash.glowtry3, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		// Materials 100-103 and 200-203 share the same glow textures; they differ in the first
		// (blending) flag and in the combine mode (MODULATE versus REPLACE).
		materialManager.registerMaterial(MaterialHash.glowtrymat, TexHash.glowtry, true, false, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
		materialManager.registerMaterial(MaterialHash.glowtrymat1, TexHash.glowtry1, true, false, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
		materialManager.registerMaterial(MaterialHash.glowtrymat2, TexHash.glowtry2, true, false, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
		materialManager.registerMaterial(MaterialHash.glowtrymat3, TexHash.glowtry3, true, false, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
		// In GL's texture environment, GL_REPLACE takes the texture colour as it is, while
		// GL_MODULATE above multiplies it by the incoming colour.
		materialManager.registerMaterial(MaterialHash.glowtrymatNoBlend, TexHash.glowtry, false, false, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES20.GL_REPLACE);
		materialManager.registerMaterial(MaterialHash.glowtrymat1NoBlend, TexHash.glowtry1, false, false, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES20.GL_REPLACE);
		materialManager.registerMaterial(MaterialHash.glowtrymat2NoBlend, TexHash.glowtry2, false, false, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES20.GL_REPLACE);
		materialManager.registerMaterial(MaterialHash.glowtrymat3NoBlend, TexHash.glowtry3, false, false, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES20.GL_REPLACE);
        
		
	    // The glow and UI meshes load as MeshType_Geom with no further calls, unlike the VBO
	    // batches above.
	    meshManager.LoadMesh("glow.obj", MeshHash.glow, context, Mesh.MeshType_Geom);
	    meshManager.LoadMesh("button.obj", MeshHash.button, context, Mesh.MeshType_Geom);
		meshManager.LoadMesh("bgui.obj", MeshHash.bgui, context, Mesh.MeshType_Geom);
	    meshManager.LoadMesh("xui.obj", MeshHash.xui, context, Mesh.MeshType_Geom);
		meshManager.LoadMesh("ankhui.obj", MeshHash.ankhui, context, Mesh.MeshType_Geom);
	    meshManager.LoadMesh("sphinxui.obj", MeshHash.sphinxui, context, Mesh.MeshType_Geom);
		meshManager.LoadMesh("scarabui.obj", MeshHash.scarabui, context, Mesh.MeshType_Geom);
	    meshManager.LoadMesh("eyeui.obj", MeshHash.eyeui, context, Mesh.MeshType_Geom);
		meshManager.LoadMesh("sunwingui.obj", MeshHash.sunwingui, context, Mesh.MeshType_Geom);
	    meshManager.LoadMesh("brickui.obj", MeshHash.brickui, context, Mesh.MeshType_Geom);
		meshManager.LoadMesh("coinui.obj", MeshHash.coinui, context, Mesh.MeshType_Geom);
		meshManager.LoadMesh("treasureui.obj", MeshHash.treasureui, context, Mesh.MeshType_Geom);
		meshManager.LoadMesh("pyramidui.obj", MeshHash.pyramidui, context, Mesh.MeshType_Geom);
		
		// These keys are the names SoundManager.playSound takes. Some differ from their resource
		// names, such as CoinDrop for coin_drop and manyCoins for coin10_drop.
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
     * Returns at once, doing nothing, unless the slot reads notRunning, so a request made while a
     * load is running or waiting for init is dropped, not queued. Otherwise the slot is set to
     * running before the thread exists, and the method returns straight after start.
     */
    public static void loadInitialContent(final Context context, int hudLayerOnLoading, int hudLayerOnFinish) {
        if (MainAct.gameStateArray[1]==contentLoader_notRunning){
        	MainAct.gameStateArray[1] = contentLoader_running;
	    	Thread t = new Thread("ContentLoader-Initial") {
	    	    public void run() {
	            	// useCompression is a local fixed at true. The compressed entries are the ones
	            	// queued: names ending in comp, with a final true flag.
	            	boolean useCompression = true;
		            
	            	if (useCompression) {
		            	texManager.addToTextureLoadList("coinscactusprizesbombankhcomp", TexHash.coinscactusprizesbombankh, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, true);
		            	texManager.addToTextureLoadList("coinglowcomp", TexHash.coinscactusprizesbombankhglow, GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE,true);
		            	texManager.addToTextureLoadList("casinocomp", TexHash.casino, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, true);
		            	// bombcomp is queued under the same TexHash id as the first entry,
		            	// coinscactusprizesbombankh.
		            	texManager.addToTextureLoadList("bombcomp", TexHash.coinscactusprizesbombankh, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, true);
			            texManager.addToTextureLoadList("playgroundcomp", TexHash.playground, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, true);
			            texManager.addToTextureLoadList("desertgroundcomp", TexHash.desertground, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, true);
	            		            	
	            	} else {
		            	texManager.addToTextureLoadList("coinscactusprizesbombankh", TexHash.coinscactusprizesbombankh, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		            	texManager.addToTextureLoadList("coinglow", TexHash.coinscactusprizesbombankhglow, GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE,false);
		            	texManager.addToTextureLoadList("casino", TexHash.casino, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, false);
				        // Unlike its compressed counterpart, the uncompressed playground entry
				        // passes GL_LINEAR_MIPMAP_LINEAR in the fourth argument instead of
				        // GL_LINEAR.
				        texManager.addToTextureLoadList("playground", TexHash.playground, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, false);            	
				        texManager.addToTextureLoadList("desertground", TexHash.desertground, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, false);
	            	}

	            	// Bolt, particle, font, ui, black and skycube are queued the same way in both
	            	// cases; bolt and particle request GL_LINEAR_MIPMAP_NEAREST, and the rest
	            	// plain linear or nearest filtering.
	            	texManager.addToTextureLoadList("bolt", TexHash.Bolt, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, false);
	            	texManager.addToTextureLoadList("particle", TexHash.Particles, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	            	texManager.addToTextureLoadList("font", TexHash.KirillUndMefodiy, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);

	            	texManager.addToTextureLoadList("ui", TexHash.uitexture, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	            	texManager.addToTextureLoadList("black", TexHash.BlackColor, GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	            	texManager.addToTextureLoadList("skycube", TexHash.skycubesun, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
	            	
            		// The overloads differ in argument count: the shorter one leaves the depth test on.
            		materialManager.registerMaterial(MaterialHash.Particles, TexHash.Particles, true, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
            		// In GL blending the factor pair GL_ONE, GL_ONE adds the source onto what is
            		// already drawn. The SRC_ALPHA, ONE_MINUS_SRC_ALPHA pair used by font and ui
            		// mixes the two by source alpha.
            		materialManager.registerMaterial(MaterialHash.Bolt, TexHash.Bolt, true, false, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.coinscactusprizesbombankh, TexHash.coinscactusprizesbombankh, false, true, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.coinglow, TexHash.coinscactusprizesbombankhglow, false, true, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.font0, TexHash.KirillUndMefodiy, true, false, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		// uimid, uitop and uibg register identical settings on uitexture and differ
            		// only in their MaterialHash key.
            		materialManager.registerMaterial(MaterialHash.uimid, TexHash.uitexture, true, true, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.uitop, TexHash.uitexture, true, true, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		// skycube and skycubeclouds also register identical settings on skycubesun.
            		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend pair for colour already
            		// multiplied by its alpha.
            		materialManager.registerMaterial(MaterialHash.skycube, TexHash.skycubesun, true, false, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.uibg, TexHash.uitexture, true, true, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.BlackColor, TexHash.BlackColor, false, true, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.casino, TexHash.casino, false, true, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
            		// Shadow uses the longer overload on the BlackColor texture with alpha
            		// blending factors. The BlackColor material itself uses the shorter overload
            		// with GL_ONE pairs.
            		materialManager.registerMaterial(MaterialHash.Shadow, TexHash.BlackColor, true, false, false, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.playground, TexHash.playground, false, true, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.desertground, TexHash.desertground, false, true, GLES20.GL_ONE, GLES20.GL_ONE, GLES10.GL_MODULATE);
            		materialManager.registerMaterial(MaterialHash.skycubeclouds, TexHash.skycubesun, true, false, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES10.GL_MODULATE);
				    
				    // cube.obj is loaded again here as a plain Geom mesh under MeshHash.cube,
				    // separate from the VBO batches built from the same file in
				    // preLoadInitialContent.
				    meshManager.LoadMesh("cube.obj", MeshHash.cube, context, Mesh.MeshType_Geom);
				    
		            meshManager.LoadMesh("coin.obj", MeshHash.coin, context, Mesh.MeshType_Geom);	            
		            meshManager.LoadMesh("coinCash.obj", MeshHash.coinCash, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("coinTable.obj", MeshHash.coinTable, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("coinWall.obj", MeshHash.coinWall, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("coinSpin5.obj", MeshHash.coinSpin5, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("coinSpin10.obj", MeshHash.coinSpin10, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("coinStamina.obj", MeshHash.coinStamina, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("bigcoin.obj", MeshHash.bigcoin, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("lwall.obj", MeshHash.lwall, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("bomb.obj", MeshHash.bomb, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize1.obj", MeshHash.prize1, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize2r.obj", MeshHash.prize2r, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize2g.obj", MeshHash.prize2g, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize2b.obj", MeshHash.prize2b, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize3r.obj", MeshHash.prize3r, context, Mesh.MeshType_Geom);	            	            
		            meshManager.LoadMesh("prize3g.obj", MeshHash.prize3g, context, Mesh.MeshType_Geom);	            	            
		            meshManager.LoadMesh("prize3b.obj", MeshHash.prize3b, context, Mesh.MeshType_Geom);	            	            
		            meshManager.LoadMesh("prize4.obj", MeshHash.prize4, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize5.obj", MeshHash.prize5, context, Mesh.MeshType_Geom);
		            // The physics prize files are named Phyz but stored under prizePhys keys;
		            // callers must look them up by the key, not the file name.
		            meshManager.LoadMesh("prize1Phyz.obj", MeshHash.prizePhys1, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize2Phyz.obj", MeshHash.prizePhys2, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize3Phyz.obj", MeshHash.prizePhys3, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize4Phyz.obj", MeshHash.prizePhys4, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("prize5Phyz.obj", MeshHash.prizePhys5, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("coinphys.obj", MeshHash.coinphys, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("skycube.obj", MeshHash.skycube, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("skybg.obj", MeshHash.skybg, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("desertground.obj", MeshHash.desertground, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("cactus.obj", MeshHash.cactus, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("ankh.obj", MeshHash.ankh, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("brick.obj", MeshHash.brick, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("mountain.obj", MeshHash.mountain, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("sun.obj", MeshHash.sun, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("playgroundgraph.obj", MeshHash.playgroundgraph, context, Mesh.MeshType_Geom);
		            // lpeak.obj and rpeak.obj are stored under lshuttle and rshuttle, so those
		            // keys return this geometry.
		            meshManager.LoadMesh("lpeak.obj", MeshHash.lshuttle, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("rpeak.obj", MeshHash.rshuttle, context, Mesh.MeshType_Geom);
		            meshManager.LoadMesh("casino1.obj", MeshHash.casino1, context, Mesh.MeshType_Geom);
				    
		            // needInit is set only after every load call above has returned; from here on,
		            // this thread only waits.
		            MainAct.gameStateArray[1] = contentLoader_needInit;
				    // wait for all loading job finish in a thread
				    while(texManager.dirtyCount() > 0 || meshManager.dirtyCount() > 0)
				    {
				        try {
							// 1000/60 is integer division, giving 16 ms, about one frame at 60 Hz.
							// Nothing in the loop lowers the dirty counts; it only waits for them
							// to drop, and the slot stays needInit while either count is above
							// zero.
							Thread.sleep(1000/60); // check every frame
						} catch (InterruptedException e1) {
							// An interrupt is printed and polling goes on, so interrupting this
							// thread does not end it.
							e1.printStackTrace();
						}
				    }

		        	// Only after this write can a new load start, since both entry methods require
		        	// notRunning.
		        	MainAct.gameStateArray[1] = contentLoader_notRunning;
	    	    }
	    	};
	    	// start returns at once. Completion is visible only as gameStateArray[1] going back to
	    	// notRunning.
	    	t.start();
        }

    }
    
    /**
     * Follows the same state steps as loadInitialContent, but the thread queues a single mesh, the
     * physics playground, before waiting.
     */
    public static void loadLevelContent(final Context context, int level, int hudLayerOnLoading, int hudLayerOnFinish) {
        if (MainAct.gameStateArray[1]==contentLoader_notRunning){
        	MainAct.gameStateArray[1] = contentLoader_running;
	    	Thread t = new Thread("ContentLoader-Level") {
	    	    public void run() {

		            meshManager.LoadMesh("playgroundphys.obj", MeshHash.playgroundphys, context, Mesh.MeshType_Geom);
				    // needInit follows straight after the one LoadMesh call. The wait below also
				    // covers any texture or mesh still dirty from earlier loads, since it checks
				    // the global counts.
				    MainAct.gameStateArray[1] = contentLoader_needInit;
				    
				    // wait for all loading job finish in a thread
				    while(texManager.dirtyCount() > 0 || meshManager.dirtyCount() > 0)
				    {
				        try {
							Thread.sleep(1000/60); // check every frame
						} catch (InterruptedException e1) {
							// As in loadInitialContent, an interrupt is printed and polling
							// continues.
							e1.printStackTrace();
						}
				    }
		        	// The slot returns to notRunning only after both dirty counts have reached
		        	// zero.
		        	MainAct.gameStateArray[1] = contentLoader_notRunning;

	    	    }
	    	};
	    	// Returns right after start; a second call made before the slot is back to notRunning
	    	// is ignored.
	    	t.start();
        }

    }

   

}
