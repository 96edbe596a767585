package org.lantatro.bullet.util;

/**
 * Game object types, looked up by name from the level file.
 */
public class GameObjectsTypes {
	/**
	 * Renaming a field breaks level files that name it.
	 */
	public static final int Track = 1;
	public static final int GoldCoin = 2;
	public static final int Coin = 3;
	public static final int Prize = 4;
}
