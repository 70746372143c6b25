/*
 * Launch activity: it stores itself in Global.act, loads Setting, creates the Animation game and
 * shows it in an ArbGameView, which starts the game once the view is sized; on destroy it calls
 * the game's destroy before its own.
 */
package com.obsalia.cardgames;

import android.app.Activity;
import android.os.Bundle;

import com.obsalia.cardgameslibs.Animation;
import com.obsalia.cardgameslibs.Global;
import com.obsalia.cardgameslibs.Setting;

import arb.mhm.arbgameengine.ArbGameView;

public class MainActivity extends Activity
{
	Animation animation;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The game reads its string arrays through Global.act, so the activity is stored before
		// the game exists.
		Global.act = this;
		Setting.load();
		animation = new Animation();
		setContentView(new ArbGameView(this, animation));
	}

	@Override protected void onDestroy()
	{
		animation.destroy();
		super.onDestroy();
	}
}
