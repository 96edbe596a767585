/*
 * Integer ids for materials; the values are not contiguous, and each one is used once.
 */
package com.galvevo.utils;

public class MaterialHash {
	public static final int HUD = 1;
	public static final int BlackColor = 2;
	public static final int Triangle = 6;
	public static final int Checkers = 7;
	public static final int CheckersBlend = 9;
	public static final int StarBlend =11;
	
	/**
	 * Bolt, Shadow and Particles sit apart at 89, 80 and 90, away from the low ids.
	 */
	public static final int Bolt = 89;
	public static final int Shadow = 80;
	public static final int Particles = 90;
	
	public static final int skycube = 3;
	public static final int playground = 24;
	
	public static final int uibg = 15;
	public static final int uimid = 16;
	public static final int uitop = 17;
	public static final int coinscactusprizesbombankh = 14;
	public static final int coinglow =18;
	public static final int bomb = 23;
	public static final int casino = 22;
	public static final int prizes = 50;
	public static final int glowtrymat=100;
	public static final int glowtrymat1=101;
	/**
	 * Each NoBlend id is its blended counterpart plus 100: glowtrymat goes from 100 to 200,
	 * glowtrymat1 from 101 to 201, and so on up to glowtrymat3, from 103 to 203.
	 */
	public static final int glowtrymat1NoBlend=201;
	public static final int glowtrymat2 =102;
	public static final int glowtrymat2NoBlend =202;
	public static final int glowtrymat3 =103;
	public static final int glowtrymat3NoBlend =203;
	public static final int glowtrymatNoBlend=200;
	public static final int desertground = 30;
	public static final int skycubeclouds = 73;
	public static final int cactus = 40;
	public static final int ankh = 45;
	
	public static final int font0 =20;

}
