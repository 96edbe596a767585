/*
 * Integer ids for meshes, with each value used once. Several objects have separate ids for the
 * drawn mesh and the physics mesh, such as playgroundgraph 22 and playgroundphys 21, coin 25 and
 * coinphys 35, and prize1 to prize5 alongside prizePhys1 to prizePhys5.
 */
package com.galvevo.utils;

public class MeshHash {
	
	/**
	 * The five batch ids take the lowest values, 1 to 5.
	 */
	public static final int batch3D = 1;
	public static final int batch2D = 2;
	public static final int batch3DGlow =3;
	public static final int batch2DGlow =4;
	public static final int batch2DGlowPlate =5;

	public static final int star =20;
	public static final int ankh =54;
	public static final int cube =16;
	public static final int casino1 =17;
	public static final int brick=32;
	public static final int lwall = 28;
	public static final int rwall = 29;
	public static final int coinWall = 23;
	public static final int coin = 25;
	public static final int coinCash = 24;
	public static final int coinTable = 26;
	public static final int coinSpin5 = 31;
	public static final int coinSpin10 = 57;
	public static final int coinStamina = 58;
	
	public static final int lshuttle = 65;
	public static final int rshuttle = 66;
	
	public static final int bigcoin = 81;
	public static final int bomb = 30;
	
	public static final int playgroundgraph = 22;
	public static final int playgroundphys = 21;
	public static final int coinphys = 35;
	
	/**
	 * The red, green and blue variants of prize2 and prize3 do not have adjacent values: they are
	 * 37, 48, 49 and 38, 71, 72.
	 */
	public static final int prize1 = 36;
	public static final int prize2r = 37;
	public static final int prize2g = 48;
	public static final int prize2b = 49;
	public static final int prize3r = 38;
	public static final int prize3g = 71;
	public static final int prize3b = 72;
	public static final int prize4 = 39;
	public static final int prize5 = 40;
	
	/**
	 * These run consecutively from 41 to 45, one per prize number; the color variants have no
	 * physics id of their own.
	 */
	public static final int prizePhys1 = 41;
	public static final int prizePhys2 = 42;
	public static final int prizePhys3 = 43;
	public static final int prizePhys4 = 44;
	public static final int prizePhys5 = 45;
	
	public static final int button = 50;
	
	
	public static final int skycube = 60;
	public static final int sun = 61;

	public static final int skybg = 62;
	public static final int mountain = 56;
	public static final int desertground = 55;
	public static final int cactus = 47;
	public static final int glow = 70;
	
	
	/**
	 * The ui ids run from 73 to 84, with 81 taken by bigcoin outside this group.
	 */
	public static final int bgui = 73;
	public static final int pyramidui = 84;
	public static final int treasureui = 83;
	public static final int ankhui = 74;
	public static final int sphinxui = 75;
	public static final int scarabui = 76;
	public static final int eyeui = 77;

	public static final int sunwingui = 78;

	public static final int brickui = 79;
	public static final int coinui = 80;
	public static final int xui = 82;
}
