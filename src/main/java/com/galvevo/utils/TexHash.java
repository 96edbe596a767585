/*
 * Integer texture ids that contentLoader passes to texManager when queuing textures and to
 * materialManager when building materials. Each constant has a distinct value, and glowtry to
 * glowtry3 run consecutively from 25 to 28.
 */
package com.galvevo.utils;

public class TexHash {

	//HashId,TexId
	
	
	public static final int Particles=2;
	public static final int BlackColor=3;
	public static final int Bolt=5;
	public static final int KirillUndMefodiy=9;

	public static final int uitexture=15;
	public static final int coinscactusprizesbombankh=12;
	public static final int coinscactusprizesbombankhglow=13;
	public static final int casino=17;
	public static final int playground=19;
	public static final int skycubesun=20;
	public static final int desertground=22;
	public static final int glowtry=25;
	public static final int glowtry1=26;
	public static final int glowtry2=27;
	public static final int glowtry3=28;

	
}
