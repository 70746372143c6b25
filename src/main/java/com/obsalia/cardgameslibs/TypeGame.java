package com.obsalia.cardgameslibs;

public class TypeGame
{
	/**
	 * The app opens on the hub of parts, where a game is chosen.
	 */
	public static boolean isPartGames = true;
}
