/*
 * Checks the app's opening states: the hub before any part is picked, the cut and deal with South
 * cutting, the deal with a computer cutting, and closing the activity. Each test reads the game's
 * public fields and pixels of the drawn screen through the shared test base.
 */
package com.obsalia.cardgames;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.obsalia.cardgameslibs.AnimBase;
import com.obsalia.cardgameslibs.AnimBase.TAcgLevelDraw;
import com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer;
import com.obsalia.cardgameslibs.AnimBase.TAcgTypePlay;
import com.obsalia.cardgameslibs.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase
{
	@Test public void startShowsTheHubOfEightPartsAndDealsNothing()
	{
		assertEquals(TAcgLevelDraw.ldNone, game.LevelDraw);
		assertEquals(52, count(TAcgStatePlayer.scNone));
		Bitmap screen = screen();
		// A pixel just inside the bottom-left corner is taken as the table colour; each part's
		// rectangle must show something else 4 pixels in from its left edge at mid-height.
		int table = screen.getPixel(2, view.getHeight() - 2);
		for ( int i = 0; i < 8; i++ )
		{
			Rect rect = partRect(i);
			assertNotEquals("part " + i, table, screen.getPixel(rect.left + 4, rect.centerY()));
		}
		assertNoError();
	}

	@Test public void pickingAPartShowsTheCutAndSouthCutsWhereItTaps()
	{
		pickPart(6, TAcgStatePlayer.scWest);
		assertEquals(TAcgTypePlay.tpTrex, game.TypePlay);
		assertEquals(TAcgLevelDraw.ldCut, game.LevelDraw);
		assertEquals(52, count(TAcgStatePlayer.scRecycle));

		// A tap beside the cut cards does nothing.
		tap(view.getWidth() - 2, view.getHeight() - 2);
		assertFalse(Global.isStopTouch);
		assertEquals(TAcgLevelDraw.ldCut, game.LevelDraw);

		// Card 40's number and kind are saved before the tap, so the card can be found by value
		// after the deal.
		int number = game.Cards[40].Number;
		AnimBase.TAcgKindCard kind = game.Cards[40].Kind;
		Rect cut = game.Cards[40].rectCut;
		tap(cut.left + 2, cut.top + 2);
		waitFor(() -> game.LevelDraw == TAcgLevelDraw.ldPlay);
		// The cut card went to the top of the pack, so the seat after the dealer (North) got it.
		assertEquals(13, count(TAcgStatePlayer.scSouth));
		boolean isFound = false;
		for ( int i = 1; i <= 52; i++ )
		{
			// LastState is checked too, because by the time play starts North may already have
			// played the cut card.
			if ( game.Cards[i].State == TAcgStatePlayer.scNorth || game.Cards[i].LastState == TAcgStatePlayer.scNorth ) isFound |= game.Cards[i].Number == number && game.Cards[i].Kind == kind;
			// Among cards whose State ordinal is at most 4, only South's are face up.
			if ( game.Cards[i].State.ordinal() <= 4 ) assertEquals(game.Cards[i].State != TAcgStatePlayer.scSouth, game.Cards[i].Hide);
		}
		assertTrue(isFound);
		assertNoError();
	}

	@Test public void aComputerCutterCutsAndDealsThirteenToEachSeat()
	{
		// No tap is made here; the test only waits for the cut and deal to finish on their own.
		pickPart(2, TAcgStatePlayer.scNorth);
		waitFor(() -> game.LevelDraw == TAcgLevelDraw.ldPlay);
		// Seats 1 to 4 are mapped through game.TAcgStatePlayer(seat), and each must hold 13 cards
		// once play starts.
		for ( int seat = 1; seat <= 4; seat++ ) assertEquals(13, count(game.TAcgStatePlayer(seat)));
		assertNoError();
	}

	@Test public void closingDestroysTheGameWithoutAnError()
	{
		// The lifecycle calls must run in this order; afterwards isStartMath must be cleared and
		// no error recorded.
		controller.pause().stop().destroy();
		assertFalse(game.isStartMath);
		assertNoError();
	}
}
