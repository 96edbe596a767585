/*
 * Integer ids for collision shapes, grouped as box shapes (1 to 4), triangle-mesh shapes (6 to 15)
 * and further shapes (16 to 20); each value is used once, and no constant has the value 5.
 */
package com.galvevo.utils;

public class CollShapeHash {
	//box collision shape
	public  static final int floor = 1;
	public static final int lnapr=2;
	public static final int rnapr=3;
	public static final int backWall = 4;
	
	//trimesh shape
	public static final int star = 6;
	public static final int slitok=7;
	public static final int bear = 8;
	public static final int lwall =9;
	public static final int rwall =10;
	public static final int ring = 11;
	public static final int coin =12;
	public static final int crystal=13;
	public static final int cube = 14;
	public static final int bomb =15;
	
	public static final int plate = 16;
	public static final int coinCyl =17;
	
	public static final int prize5coin = 18;
	public static final int coinHull = 19;
	public static final int coinPrize =20;
}
