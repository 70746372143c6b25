/*
 * Base for Robolectric game tests: it launches MainActivity on a fixed 800 by 480 landscape mdpi
 * screen with native graphics, keeps the controller, the activity, the game and its view, and
 * drives them with MotionEvents. Game work runs on other threads, so waitFor polls a condition. It
 * runs the main looper on each pass and fails after 20 seconds. Private fields are read by
 * reflection from the game object. start resets the static globals before each launch, and stop
 * destroys the activity and waits for the game threads before the next test.
 */
package com.obsalia.cardgames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obsalia.cardgameslibs.AnimBase;
import com.obsalia.cardgameslibs.Animation;
import com.obsalia.cardgameslibs.Global;
import com.obsalia.cardgameslibs.Setting;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts the launcher activity on a landscape phone screen and drives it with touches.
 */
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase
{
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected Animation game;
	protected View view;

	@Before public void start()
	{
		ShadowLog.clear();
		// Logs are echoed to standard output only when the log system property is set.
		ShadowLog.stream = System.getProperty("log") != null ? System.out : null;
		// Statics outlive a test in the same JVM, so these are reset before each launch.
		Global.isStopTouch = false;
		Global.typePlay = AnimBase.TAcgTypePlay.tpNone;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		game = activity.animation;
		view = activity.findViewById(android.R.id.content);
		// The first child of the content frame receives the touches, and screen() draws it.
		view = ((android.view.ViewGroup)view).getChildAt(0);
		ShadowLooper.idleMainLooper();
		// The fastest speed is set after setup, so a value loaded during launch does not replace
		// it.
		Setting.indexSpeed = 3;
	}

	@After public void stop()
	{
		// Destroying the game ends its threads.
		if ( !activity.isDestroyed() ) controller.pause().stop().destroy();
		// Waiting for isStopTouch to clear keeps a game thread from running into the next test.
		waitFor(() -> !Global.isStopTouch);
	}

	protected void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Down and event times are equal and the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	protected void tap(Rect rect)
	{
		tap(rect.exactCenterX(), rect.exactCenterY());
	}

	protected void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Running the looper lets the UI work that the tap posted finish before the caller checks
		// anything.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Drags from the centre of one rect to a point.
	 */
	protected void drag(Rect from, float x, float y)
	{
		// The press lands 3 pixels inside the top-left corner, then moves 60 right and 60 up
		// before going to the target, so the game sees a real move first.
		touch(MotionEvent.ACTION_DOWN, from.left + 3, from.top + 3);
		touch(MotionEvent.ACTION_MOVE, from.left + 60, from.top - 60);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		ShadowLooper.idleMainLooper();
	}

	protected void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while ( System.currentTimeMillis() < end )
		{
			ShadowLooper.idleMainLooper();
			if ( condition.getAsBoolean() ) return;
			// The 20 ms pause gives the game threads time to advance between checks.
			SystemClock.sleep(0);
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		fail("timed out");
	}

	/** Waits until no game thread runs and South is to play. */
	protected void waitSouth()
	{
		waitFor(() -> !Global.isStopTouch && game.PlayNow == AnimBase.TAcgStatePlayer.scSouth && game.LevelDraw == AnimBase.TAcgLevelDraw.ldPlay);
	}

	/** Picks a part on the hub with the given seat as dealer. */
	protected void pickPart(int part, AnimBase.TAcgStatePlayer dealer)
	{
		int seed = 0;
		while ( new Random(seed).nextInt(4) + 1 != dealer.ordinal() ) seed++;
		game.random = new Random(seed);
		tap(partRect(part));
	}

	protected Rect partRect(int part)
	{
		// rectParts is a private array in AnimBase, indexed by part number.
		return ((Rect[])field(AnimBase.class, "rectParts"))[part];
	}

	protected Object field(Class<?> type, String name)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(game);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	protected Rect rect(String name)
	{
		return (Rect)field(Animation.class, name);
	}

	protected int count(AnimBase.TAcgStatePlayer state)
	{
		int count = 0;
		// Cards is read from index 1 to 52.
		for ( int i = 1; i <= 52; i++ ) if ( game.Cards[i].State == state ) count++;
		return count;
	}

	/** Cards no longer in a hand. */
	protected int played()
	{
		int count = 0;
		// Every card whose State has an ordinal above 4 counts as played.
		for ( int i = 1; i <= 52; i++ ) if ( game.Cards[i].State.ordinal() > 4 ) count++;
		return count;
	}

	/** A card South may play now (following the led suit), or -1 to pass in the Trex layout. */
	protected int southCard()
	{
		int any = -1;
		for ( int i = 1; i <= 52; i++ )
		{
			if ( game.Cards[i].State != AnimBase.TAcgStatePlayer.scSouth ) continue;
			// In Trex the game's own check decides, and the first legal card is returned.
			if ( game.StatePlay == AnimBase.TAcgStatePlay.spTrex ) { if ( game.CheckTricksCenter(AnimBase.TAcgStatePlayer.scSouth, i) ) return i; }
			else if ( game.HoldCard[0] == null || game.HoldCard[0].Kind == game.Cards[i].Kind ) return i;
			else any = i;
		}
		return game.StatePlay == AnimBase.TAcgStatePlay.spTrex ? -1 : any;
	}

	/** South plays legal cards until the round is recorded. */
	protected void playRound()
	{
		int rounds = game.countStatistics;
		while ( true )
		{
			// The wait ends when a round is recorded, or when South may play and no selection is
			// open.
			waitFor(() -> game.countStatistics > rounds || ( !Global.isStopTouch && game.PlayNow == AnimBase.TAcgStatePlayer.scSouth && game.LevelDraw == AnimBase.TAcgLevelDraw.ldPlay && game.typeSelect == AnimBase.TAcgTypeSelect.tsNone ));
			if ( game.countStatistics > rounds ) return;
			int before = played();
			game.PlaySouthThread(southCard(), AnimBase.TAcgStatePlayer.scSouth);
			// After South plays, the loop waits until the played count changes or the round ends.
			waitFor(() -> played() != before || game.countStatistics > rounds);
		}
	}

	protected Bitmap screen()
	{
		// The bitmap matches the view's size, and draw renders the frame as it stands now.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	protected void assertNoError()
	{
		for ( ShadowLog.LogItem item : ShadowLog.getLogs() )
			assertTrue(item.tag + " " + item.msg + " " + item.throwable, item.type < Log.ERROR);
	}
}
