package com.obsalia.cardgameslibs;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting
{
	public static String textEast;
	public static String textSouth;
	public static String textWest;
	public static String textNorth;
	/**
	 * 0 is the slowest and 3 the fastest speed.
	 */
	public static int indexSpeed = 0;

	private static SharedPreferences preferences()
	{
		return Global.act.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static void load()
	{
		SharedPreferences preferences = preferences();
		textEast = preferences.getString("textEast", Global.act.getString(R.string.player0));
		textSouth = preferences.getString("textSouth", Global.act.getString(R.string.player1));
		textWest = preferences.getString("textWest", Global.act.getString(R.string.player2));
		textNorth = preferences.getString("textNorth", Global.act.getString(R.string.player3));
		indexSpeed = preferences.getInt("indexSpeed", 0);
	}

	public static void setStr(String key, String value)
	{
		preferences().edit().putString(key, value).apply();
	}

	public static void setIndexSpeed(int index)
	{
		indexSpeed = index;
		preferences().edit().putInt("indexSpeed", index).apply();
	}

	/**
	 * 4 at the slowest speed down to 1 at the fastest.
	 */
	public static int animationsMoveTime()
	{
		return 4 - indexSpeed;
	}

	/**
	 * 1 at the slowest speed up to 4 at the fastest: a frame is shown every that many steps.
	 */
	public static int animationsMoveCenter()
	{
		return indexSpeed + 1;
	}
}
