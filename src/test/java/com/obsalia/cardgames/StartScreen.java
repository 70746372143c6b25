package com.obsalia.cardgames;

import android.graphics.Bitmap;

import com.obsalia.cardgameslibs.AnimBase;
import com.obsalia.cardgameslibs.AnimBase.TAcgLevelDraw;
import com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer;
import com.obsalia.cardgameslibs.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start command (README): opens the app, writes the hub to target/screen-hub.png, picks a
 * part (-Dpart=0..7, Trex by default) and writes the dealt table to target/screen-table.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen extends GameTestBase
{
	@Test public void screens() throws Exception
	{
		write("target/screen-hub.png");
		pickPart(Integer.getInteger("part", 6), TAcgStatePlayer.scNorth);
		waitFor(() -> Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire || game.LevelDraw == TAcgLevelDraw.ldPlay && ( !Global.isStopTouch || game.typeSelect != AnimBase.TAcgTypeSelect.tsNone ));
		write("target/screen-table.png");
	}

	private void write(String name) throws Exception
	{
		try ( FileOutputStream stream = new FileOutputStream(name) )
		{
			screen().compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}
}
