/*
 * Static state shared by the whole app: the running activity, the current play type and flags, and
 * logging helpers that write to the Android log under the tag "Global". act must be set before
 * showMes or anything that uses it.
 */
package com.obsalia.cardgameslibs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import arb.mhm.arbstandard.ArbGlobal;

public class Global
{
	public static Activity act;
	public static AnimBase.TAcgTypePlay typePlay = AnimBase.TAcgTypePlay.tpNone;
	public static boolean isCardGames = true;
	public static boolean isTarneeb63 = false;
	public static boolean isComplex = false;
	public static int levelID = 0;
	public static String typePlayText = "";
	public static String statePlayText = "";
	/**
	 * Animation steps: moveAnimationCard shows a frame every speedCount / 5 - animationsMoveTime() steps.
	 */
	public static int speedCount = 25;
	/**
	 * volatile makes a write from one thread visible to the others at once; the tests wait on this
	 * flag going false.
	 */
	public static volatile boolean isStopTouch = false;

	public static void addError(String id, Exception e)
	{
		Log.e("Global", id, e);
	}

	public static void addProcess(String mes)
	{
		Log.d("Global", mes);
	}

	public static void addProcess(String mes, String className)
	{
		Log.d("Global", className + ": " + mes);
	}

	public static void addMesDestroy(String name)
	{
		Log.d("Global", "destroy: " + name);
	}

	public static void freeBitmap(Bitmap bmp)
	{
		// Recycling releases the bitmap's pixels; a recycled bitmap can no longer be drawn.
		if ( bmp != null ) bmp.recycle();
	}

	public static void showMes(final int resId)
	{
		// Posting to the UI thread lets game threads show a message without touching views
		// themselves.
		act.runOnUiThread(new Runnable()
		{
			public void run()
			{
				ArbGlobal.showMes(act, act.getString(resId));
			}
		});
	}
}
