/*
 * Integer indices for HUD elements, plus two counts, HUDSIZE and HUDTEXTSIZE. Many values are
 * shared by two or three names: bgMenu and loading are both 1, upwalls and levelnum are both 3,
 * start and way are both 14, and bgFinish and overalRating are both 21. An index alone therefore
 * does not say which element is meant; the reader must know which set of names applies.
 */
package com.galvevo.utils;

public final class HUDHash {
	public static final int FPS =0;
	public static final int bgMenu=1;
	public static final int glow=2 ;
	public static final int upwalls=3 ;
	public static final int levelnum =3;
	public static final int loading =1;
	public static final int initializing =2;
	public static final int starT =4;
	public static final int moregamesT = 5;
	public static final int scoreT = 6;
	
	/**
	 * level1 to level9 run from 4 to 12, overlapping starT, moregamesT, scoreT and the tracktime
	 * and finishtracktime indices.
	 */
	public static final int level1 = 4;
	public static final int level2 = 5;
	public static final int level3 = 6;
	public static final int level4 = 7;
	public static final int level5 = 8;
	public static final int level6 = 9;
	public static final int level7 = 10;
	public static final int level8 = 11;
	public static final int level9 = 12;
	
	public static final int tracktimeMin = 7;
	public static final int tracktimeSec = 8;
	public static final int tracktimeMSec = 9;
	
	
	public static final int finishtracktimeMin = 10;
	public static final int finishtracktimeSec = 11;
	public static final int finishtracktimeMSec = 12;
	public static final int healthBG =13;
	public static final int start =14;	
	public static final int way =14;	
	public static final int wrong=13;	
	public static final int finishtracktStats = 15;
	public static final int moregames = 15;
	public static final int starsCollected = 16;
	public static final int turnLeft = 16;
	public static final int starsTotal = 17;
	public static final int turnRight = 17;
	public static final int powerupsCollected = 18;
	public static final int trail =18;
	
	public static final int powerupsTotal = 19;
	public static final int wrongWaySign = 19;
	public static final int Failed = 20;
	public static final int wrongWay = 20;
	public static final int overalRating= 21;
	public static final int overalRatingPercentSign= 22;

	//finish
	public static final int bgFinish= 21;
	public static final int bgFinishLeft= 22;
	public static final int bgFinishTop = 23;
	public static final int bgFinishLeftTop= 24;
	public static final int bgFinishRight= 25;
	
	public static final int bgFinishBottom= 26;
	public static final int bgFinishRightBottom= 27;
	public static final int bgFinishRightTop= 28;
	
	public static final int bgFinishLeftBottom= 29;
	
	

	public static final int ToMainMenu =30;
	
	public static final int health =31;

	public static final int ReplayLevel=32;

	public static final int NextLevel=33;

	/**
	 * 34 is one past the largest index, NextLevel at 33, so an array of this length covers indices
	 * 0 to 33.
	 */
	public static final int HUDSIZE = 34;
	
	
	/**
	 * 23 is one past overalRatingPercentSign at 22, so an array of this length covers indices 0 to
	 * 22.
	 */
	public static final int HUDTEXTSIZE = 23;
	
	
	public static final int NOT_PRESSED = 0;
}
