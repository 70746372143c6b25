/*
 * Plays Trex through the shared base while the computer seats play the rest. South chooses
 * contracts on the kingdom screen, drags and taps cards, and passes in the Trex layout. The tests
 * preset contract flags and the kingdom count on the game, then check refusals, the follow-suit
 * rule, what each contract adds to the totals, and the end of a complex part with its winner
 * dialog. In these tests, cell 0 starts King, cell 1 Queen and cell 2 Trex.
 */
package com.obsalia.cardgames;

import android.app.Dialog;
import android.graphics.Rect;

import com.obsalia.cardgameslibs.AnimBase.TAcgCard;
import com.obsalia.cardgameslibs.AnimBase.TAcgStatePlay;
import com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer;
import com.obsalia.cardgameslibs.AnimBase.TAcgTypeSelect;
import com.obsalia.cardgameslibs.AnimBase.TAcgTypeTricks;
import com.obsalia.cardgameslibs.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrexTest extends GameTestBase
{
	private Rect cell(int index)
	{
		// Takes column 0 of the given row of Animation's rectIndexTricks grid, read by field name.
		return ((Rect[][])field(com.obsalia.cardgameslibs.Animation.class, "rectIndexTricks"))[index][0];
	}

	private void southKingdom(int part)
	{
		pickPart(part, TAcgStatePlayer.scSouth);
		// The wait ends on the contract screen with touch allowed, before any tap is made.
		waitFor(() -> game.typeSelect == TAcgTypeSelect.tsTrex && !Global.isStopTouch);
	}

	private int total()
	{
		// Sum of the four seats' running totals; tests compare it before and after a round.
		return game.ResultFinalEast + game.ResultFinalSouth + game.ResultFinalWest + game.ResultFinalNorth;
	}

	@Test public void southPicksAContractAndAUsedOneIsRefused()
	{
		southKingdom(6);
		// Marking Queen as used makes the tap on cell 1 a refusal; the tap near the bottom-left
		// corner that follows hits no cell and must also leave the screen open.
		game.HoldTypeTricks[TAcgTypeTricks.ttQueen.ordinal()] = true;
		tap(cell(1));
		tap(5, view.getHeight() - 5);
		assertEquals(TAcgTypeSelect.tsTrex, game.typeSelect);
		tap(cell(0));
		waitFor(() -> game.StatePlay == TAcgStatePlay.spKing);
		// Choosing a contract marks it as used in HoldTypeTricks.
		assertTrue(game.HoldTypeTricks[TAcgTypeTricks.ttKing.ordinal()]);
	}

	@Test public void southDragsCardsThatMustFollowSuit()
	{
		pickPart(6, TAcgStatePlayer.scEast);
		waitSouth();
		// With East passed, a card is led before South plays, so HoldCard[0] is that led card;
		// follow and other end up as South's last card of that suit and of any other suit.
		TAcgCard led = game.HoldCard[0];
		TAcgCard follow = null, other = null;
		for ( int i = 1; i <= 52; i++ )
			if ( game.Cards[i].State == TAcgStatePlayer.scSouth )
			{
				if ( game.Cards[i].Kind == led.Kind ) follow = game.Cards[i];
				else other = game.Cards[i];
			}
		Rect center = rect("rectPlayCenter");
		// An off-suit card dropped on the centre is refused: it stays in South's hand and isMove
		// stays false.
		drag(other.rectPlay, center.centerX(), center.centerY());
		waitSouth();
		assertEquals(TAcgStatePlayer.scSouth, other.State);
		assertFalse(other.isMove);
		// A drop outside the centre is not a play either.
		drag(follow.rectPlay, 5, view.getHeight() - 5);
		waitSouth();
		assertEquals(TAcgStatePlayer.scSouth, follow.State);
		int number = follow.Number;
		drag(follow.rectPlay, center.centerX(), center.centerY());
		// The wait ends when the trick has been taken or the round has already been scored.
		waitFor(() -> game.HoldCard[0] == null || game.countStatistics > 0);
		// The trick is taken: South's card and the three others are in the last-trick column.
		int inLast = 0;
		for ( int i = 1; i <= 52; i++ )
			if ( game.Cards[i].State == TAcgStatePlayer.scLast && game.Cards[i].LastState == TAcgStatePlayer.scSouth ) inLast = game.Cards[i].Number;
		assertEquals(number, inLast);
		assertEquals(12, countSouth());
	}

	/** Waits long enough for a card that a tap played to leave South's hand. */
	private void assertSouthHolds13()
	{
		// The fixed sleep gives a played card time to start moving before touch is checked; the
		// wait then covers the rest.
		try { Thread.sleep(300); } catch (InterruptedException e) { }
		waitFor(() -> !Global.isStopTouch);
		assertEquals(13, countSouth());
	}

	@Test public void tapsAfterADraggedRoundPlayNoCard()
	{
		southKingdom(6);
		tap(cell(0));
		waitFor(() -> game.StatePlay == TAcgStatePlay.spKing);
		waitSouth();
		Rect center = rect("rectPlayCenter");
		int before = played();
		drag(game.Cards[southCard()].rectPlay, center.centerX(), center.centerY());
		waitFor(() -> played() != before);
		playRound();
		waitFor(() -> game.typeSelect == TAcgTypeSelect.tsTrex && !Global.isStopTouch);
		// King has already been played in this kingdom, so tapping its cell again must neither
		// start a contract nor play a South card.
		tap(cell(0));
		assertSouthHolds13();
		tap(cell(1));
		waitFor(() -> game.StatePlay == TAcgStatePlay.spQueen);
		waitSouth();
		// After Queen is chosen, a tap on the centre must not play a card the way a drag does.
		tap(center.centerX(), center.centerY());
		assertSouthHolds13();
	}

	private int countSouth()
	{
		return count(TAcgStatePlayer.scSouth);
	}

	@Test public void trickContractsScoreTheirCards()
	{
		// Cells and the change of the four totals in each round: King gives -75 and Queen -100,
		// and the four contracts together remove 500.
		int[] contracts = { 0, 1, 4, 3 };
		int[] totals = { -75, -100, -130, -195 };
		southKingdom(6);
		for ( int i = 0; i < contracts.length; i++ )
		{
			int before = total();
			tap(cell(contracts[i]));
			playRound();
			assertEquals(totals[i], total() - before);
			waitFor(() -> game.typeSelect == TAcgTypeSelect.tsTrex && !Global.isStopTouch);
		}
		// One statistics entry is counted per finished round here, so four rounds give 4.
		assertEquals(4, game.countStatistics);
	}

	@Test public void trexLayoutRefusesAPassWhileACardCanBeLaidAndScoresTheOrder()
	{
		southKingdom(6);
		tap(cell(2));
		waitFor(() -> game.StatePlay == TAcgStatePlay.spTrex);
		waitSouth();
		boolean isRefused = false;
		// The loop keeps taking South's turns until a pass is refused or the round is scored.
		while ( !isRefused && game.countStatistics == 0 )
		{
			waitFor(() -> game.countStatistics > 0 || ( !Global.isStopTouch && game.PlayNow == TAcgStatePlayer.scSouth ));
			int card = southCard(), before = played();
			tap(rect("rectPass"));
			// southCard() is -1 when South has no card to lay; otherwise the pass must leave both
			// the count of played cards and the turn unchanged.
			if ( card != -1 )
			{
				assertEquals(before, played());
				assertEquals(TAcgStatePlayer.scSouth, game.PlayNow);
				isRefused = true;
			}
			// With no card to lay, the pass is taken and the others lay theirs.
			else waitFor(() -> played() != before || game.countStatistics > 0);
		}
		assertTrue(isRefused);
		playRound();
		int[] finals = { game.ResultFinalEast, game.ResultFinalSouth, game.ResultFinalWest, game.ResultFinalNorth };
		// Seat order is not fixed, so the finals are sorted: the four seats must take 50, 100, 150
		// and 200 in some order.
		Arrays.sort(finals);
		assertEquals("[50, 100, 150, 200]", Arrays.toString(finals));
	}

	@Test public void complexPartEndsAfterFourKingdomsAndShowsTheWinner()
	{
		southKingdom(4);
		// With countKingdom at 3 and the trick contract marked used, cell 1 starts the Collection
		// contract, whose round must total -500 and end the part.
		game.countKingdom = 3;
		game.HoldTypeTricks[TAcgTypeTricks.ttTricks.ordinal()] = true;
		tap(cell(1));
		waitFor(() -> game.StatePlay == TAcgStatePlay.spCollection);
		playRound();
		assertEquals(-500, total());
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(game.isGameEnd);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Dismissing the winner dialog and idling the main looper lets queued work run, which must
		// clear isGameEnd and reset countStatistics to 0.
		dialog.dismiss();
		ShadowLooper.idleMainLooper();
		assertFalse(game.isGameEnd);
		assertEquals(0, game.countStatistics);
	}

	@Test public void multiPartPlaysARoundForTheTeams()
	{
		// Part 7 is a team game: one round changes the totals by -75, and the winner text names a
		// pair joined by " & ".
		pickPart(7, TAcgStatePlayer.scEast);
		playRound();
		assertTrue(game.IsMulti);
		assertEquals(-75, total());
		assertNotEquals(-1, game.GetTextWinner().indexOf(" & "));
	}
}
