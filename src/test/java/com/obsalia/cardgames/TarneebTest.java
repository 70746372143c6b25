/*
 * Plays Tarneeb bidding and rounds by tapping the bid, trump and card screens, after presetting
 * scores and bid limits on the game object. bidScreen picks a part, lets South cut and waits for
 * the bid screen. Part 2 shows the 41 screen and part 1 the 63 screen. The tests then check which
 * bids are refused, who picks the trump, how tricks are won and how each variant scores a round.
 */
package com.obsalia.cardgames;

import android.graphics.Rect;

import com.obsalia.cardgameslibs.AnimBase.TAcgCard;
import com.obsalia.cardgameslibs.AnimBase.TAcgStatePlay;
import com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer;
import com.obsalia.cardgameslibs.AnimBase.TAcgTypeSelect;
import com.obsalia.cardgameslibs.Animation;
import com.obsalia.cardgameslibs.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TarneebTest extends GameTestBase
{
	private Rect cell(String name, int index)
	{
		// Reads one of Animation's rectangle arrays by field name; the index is a cell on that
		// screen.
		return ((Rect[])field(Animation.class, name))[index];
	}

	private void bidScreen(int part, int southTotal)
	{
		pickPart(part, TAcgStatePlayer.scWest);
		// South's running total is set before the cut, so the bid screen already uses it.
		game.ResultFinalSouth = southTotal;
		// Tapping inside card 20's cut rectangle makes South's cut.
		tap(game.Cards[20].rectCut.left + 2, game.Cards[20].rectCut.top + 2);
		waitFor(() -> game.typeSelect == TAcgTypeSelect.tsPlay);
	}

	@Test public void southBidsOnThe41ScreenWhereTwoIsRefusedAtThirty()
	{
		bidScreen(2, 30);
		assertEquals(30, game.resultFinalHold);
		// Cell 0 is refused at a total of 30, so the bid screen stays open, while cell 3 gives a
		// bid of 5, so the cells on this screen start at a bid of 2.
		tap(cell("rectIndexPlay41", 0));
		assertEquals(TAcgTypeSelect.tsPlay, game.typeSelect);
		tap(cell("rectIndexPlay41", 3));
		waitFor(() -> game.EnsureSouth == 5);
	}

	@Test public void southPassesOnThe63ScreenWhereLowBidsAreRefused()
	{
		bidScreen(1, 0);
		// Raising maxEnsureHold to 9 makes cell 1 a refused bid; cell 7 is a pass and sets
		// EnsureSouth to -1.
		game.maxEnsureHold = 9;
		tap(cell("rectIndexPlay63", 1));
		assertEquals(TAcgTypeSelect.tsPlay, game.typeSelect);
		tap(cell("rectIndexPlay63", 7));
		waitFor(() -> game.EnsureSouth == -1);
	}

	@Test public void southAsHighestBidderPicksTheTrump()
	{
		bidScreen(2, 0);
		// Cell 11, a bid of 13 by the offset above, makes South the highest bidder, so South leads
		// and picks the trump; cell 2 of the trump screen is hearts.
		tap(cell("rectIndexPlay41", 11));
		waitFor(() -> game.typeSelect == TAcgTypeSelect.tsTarneeb && !Global.isStopTouch);
		assertEquals(TAcgStatePlayer.scSouth, game.PlayNow);
		tap(cell("rectIndexTarneeb", 2));
		waitFor(() -> game.StatePlay == TAcgStatePlay.spHearts);
		assertEquals("Hearts", Global.statePlayText);
	}

	@Test public void aRoundFollowsSuitTrumpsTakeTricksAndTheGameEndsAt41()
	{
		bidScreen(2, 0);
		// All four totals start at 40, so this one round decides the game, and the final isGameEnd
		// check relies on that.
		game.ResultFinalEast = game.ResultFinalSouth = game.ResultFinalWest = game.ResultFinalNorth = 40;
		tap(cell("rectIndexPlay41", 0));
		// A computer bid highest and chose the trump.
		waitFor(() -> game.StatePlay != TAcgStatePlay.spNone);
		assertEquals(game.GetTextStatePlay(game.StatePlay), Global.statePlayText);
		waitSouth();
		// When a card has been led and southCard() is of the led suit, every other South card of a
		// different suit is tried, and MoveCardToCenter must refuse each one.
		if ( game.HoldCard[0] != null )
			for ( int i = 1; i <= 52; i++ )
				if ( game.Cards[i].State == TAcgStatePlayer.scSouth && game.Cards[i].Kind != game.HoldCard[0].Kind && southCard() != i && game.Cards[southCard()].Kind == game.HoldCard[0].Kind )
					assertFalse(game.MoveCardToCenter(i, TAcgStatePlayer.scSouth));
		playRound();

		// Each trick's taker leads the next one.
		for ( int trick = 0; trick < 12; trick++ )
		{
			// The trick winner is rebuilt from History, which holds four cards per trick in play
			// order. A later card takes over if it is the same suit and higher, or if it is a
			// trump over a non-trump. The winner's seat must lead the next trick, so trick 12 is
			// left out.
			TAcgCard win = game.History[trick * 4];
			for ( int j = 1; j < 4; j++ )
			{
				TAcgCard card = game.History[trick * 4 + j];
				boolean isTrump = card.kind() == game.StatePlay.ordinal(), isWinTrump = win.kind() == game.StatePlay.ordinal();
				if ( card.Kind == win.Kind ? card.Number > win.Number : isTrump && !isWinTrump ) win = card;
			}
			assertEquals(win.LastState, game.History[trick * 4 + 4].LastState);
		}
		int[] ensure = { game.EnsureEast, game.EnsureSouth, game.EnsureWest, game.EnsureNorth };
		int[] tricks = { game.ResultEastAll, game.ResultSouthAll, game.ResultWestAll, game.ResultNorthAll };
		int[] finals = { game.ResultFinalEast, game.ResultFinalSouth, game.ResultFinalWest, game.ResultFinalNorth };
		// Each seat scores its own bid: 40 plus the bid if its tricks reach it, and 40 minus the
		// bid otherwise. For example, a bid of 5 with 6 tricks gives 45, and with 4 tricks gives
		// 35.
		for ( int p = 0; p < 4; p++ ) assertEquals(40 + ( tricks[p] >= ensure[p] ? ensure[p] : -ensure[p] ), finals[p]);
		assertTrue(game.isGameEnd);
	}

	@Test public void a63RoundScoresTheBiddingTeamOnItsBidAndTheOtherOnItsTricks()
	{
		bidScreen(1, 0);
		// One team reaches 63 in this round whatever happens: the game ends and the round stays on the table.
		game.ResultFinalEast = game.ResultFinalSouth = game.ResultFinalWest = game.ResultFinalNorth = 31;
		tap(cell("rectIndexPlay63", 7));
		waitFor(() -> game.StatePlay != TAcgStatePlay.spNone);
		playRound();
		int[] ensure = { game.EnsureEast, game.EnsureSouth, game.EnsureWest, game.EnsureNorth };
		int[] tricks = { game.ResultEastAll, game.ResultSouthAll, game.ResultWestAll, game.ResultNorthAll };
		int[] team = { game.ResultFinalEast + game.ResultFinalWest, game.ResultFinalSouth + game.ResultFinalNorth };
		int bidder = 0;
		while ( ensure[bidder] != game.maxEnsureHold ) bidder++;
		// Partners sit two apart, so the team index is bidder % 2: 0 for East and West, 1 for
		// South and North. The other team takes whatever remains of the 13 tricks.
		int made = tricks[bidder] + tricks[( bidder + 2 ) % 4], other = 13 - made;
		// Team totals start at 62. The bidding team adds its tricks if they reach the bid and
		// loses the bid otherwise, and the other team adds its tricks. For example, with a bid of
		// 8, making 9 gives 71 and 66, while making 7 gives 54 and 68.
		assertEquals(62 + ( made >= game.maxEnsureHold ? made : -game.maxEnsureHold ), team[bidder % 2]);
		assertEquals(62 + other, team[1 - bidder % 2]);
		assertTrue(game.isGameEnd);
	}
}
