/*
 * Drives the solitaire part through the shared test base: each test picks part 0, reads
 * AnimSolitaire's private pile list and pile rectangles by field name, and rearranges cards
 * directly before tapping or dragging on the view. The tests treat pile 0 as the stock, 1 as the
 * waste, 2 to 5 as the foundations and 6 to 12 as the seven columns. Against that layout they
 * check the deal, turning the stock, the move rules and auto-complete.
 */
package com.obsalia.cardgames;

import android.graphics.Rect;

import com.obsalia.cardgameslibs.AnimBase.TAcgCard;
import com.obsalia.cardgameslibs.AnimBase.TAcgKindCard;
import com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer;
import com.obsalia.cardgameslibs.AnimSolitaire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SolitaireTest extends GameTestBase
{
	@SuppressWarnings("unchecked")
	private ArrayList<TAcgCard> pile(int index)
	{
		// Unchecked cast of the game's piles field; the index is a pile number in the layout used
		// by these tests.
		return ((ArrayList<ArrayList<TAcgCard>>)field(AnimSolitaire.class, "piles")).get(index);
	}

	private Rect pileRect(int index)
	{
		return ((Rect[])field(AnimSolitaire.class, "rectPiles"))[index];
	}

	private TAcgCard card(int number, TAcgKindCard kind)
	{
		// Linear search over Cards 1 to 52, since the array is used from index 1; returns null
		// when no card has that number and kind.
		for ( int i = 1; i <= 52; i++ ) if ( game.Cards[i].Number == number && game.Cards[i].Kind == kind ) return game.Cards[i];
		return null;
	}

	/** Puts the given cards face up on top of a pile, taken from wherever they were. */
	private void put(int index, TAcgCard... cards)
	{
		// Each card is first removed from all 13 piles, so it never ends up in two piles; remove
		// does nothing where the card is absent. Cards are appended in argument order, so the last
		// one given ends on top.
		for ( TAcgCard card : cards )
		{
			for ( int i = 0; i < 13; i++ ) pile(i).remove(card);
			card.Hide = false;
			pile(index).add(card);
		}
		// The closing tap lands above and left of the view, on no pile.
		tap(-50, -50);
	}

	@Test public void partZeroDealsSevenColumnsAndTheStock()
	{
		pickPart(0, TAcgStatePlayer.scEast);
		for ( int column = 0; column < 7; column++ )
		{
			ArrayList<TAcgCard> pile = pile(6 + column);
			assertEquals(column + 1, pile.size());
			// Column c, which is pile 6 + c, holds c + 1 cards, and only its last card is face up;
			// for example pile 9 has four cards, and the first three are hidden.
			for ( int j = 0; j <= column; j++ ) assertEquals(j < column, pile.get(j).Hide);
		}
		// The columns take 1 + 2 + ... + 7 = 28 cards, which leaves 24 face down in the stock.
		assertEquals(24, pile(0).size());
		assertTrue(pile(0).get(0).Hide);
		for ( int i = 1; i < 6; i++ ) assertTrue(pile(i).isEmpty());
	}

	@Test public void theStockTurnsOntoTheWasteAndTheWasteTurnsBack()
	{
		pickPart(0, TAcgStatePlayer.scEast);
		// Index 23 is the stock's top card and index 0 its bottom card.
		TAcgCard top = pile(0).get(23), bottom = pile(0).get(0);
		tap(pileRect(0));
		assertSame(top, pile(1).get(0));
		assertFalse(top.Hide);
		for ( int i = 0; i < 23; i++ ) tap(pileRect(0));
		assertEquals(24, pile(1).size());
		// Tapping the empty stock turns the whole waste back in its original order and face down,
		// so the top and bottom cards return to their places.
		tap(pileRect(0));
		assertEquals(24, pile(0).size());
		assertSame(top, pile(0).get(23));
		assertSame(bottom, pile(0).get(0));
		assertTrue(top.Hide);
	}

	@Test public void movesToColumnsAndFoundationsFollowTheRules()
	{
		pickPart(0, TAcgStatePlayer.scEast);
		TAcgCard six = card(5, TAcgKindCard.kcClub), redSeven = card(6, TAcgKindCard.kcHearts), blackSeven = card(6, TAcgKindCard.kcSpades);
		TAcgCard ace = card(13, TAcgKindCard.kcSpades);
		put(6, six);
		put(7, blackSeven);
		put(9, redSeven);
		// Column 8 is cut down to one hidden card: every card above it goes to the waste, then the
		// ace is laid on it, so moving the ace away must turn that card up.
		TAcgCard hidden = pile(8).get(0);
		hidden.Hide = true;
		while ( pile(8).size() > 1 ) put(1, pile(8).get(1));
		put(8, ace);

		// A black six on a black seven, and a drop on the table, return.
		drag(six.rectPlay, pileRect(7).centerX(), blackSeven.rectPlay.bottom - 5);
		assertSame(six, pile(6).get(pile(6).size() - 1));
		drag(six.rectPlay, 5, 5);
		assertSame(six, pile(6).get(pile(6).size() - 1));

		// Black on a red card one rank higher is accepted.
		drag(six.rectPlay, pileRect(9).centerX(), redSeven.rectPlay.bottom - 5);
		assertSame(six, pile(9).get(pile(9).size() - 1));

		// The ace of spades goes on the spades foundation only, and the card under it turns up.
		drag(ace.rectPlay, pileRect(2).centerX(), pileRect(2).centerY());
		assertSame(ace, pile(8).get(pile(8).size() - 1));
		drag(ace.rectPlay, pileRect(4).centerX(), pileRect(4).centerY());
		// Pile 4 is the foundation that accepts this card.
		assertSame(ace, pile(4).get(0));
		assertFalse(hidden.Hide);
	}

	@Test public void autoCompleteFinishesTheGameAndTheWinShows()
	{
		pickPart(0, TAcgStatePlayer.scEast);
		// The button is sampled 4 pixels inside its corner before the table is set up, so the
		// later check shows its look changes once auto-complete becomes possible.
		Rect button = (Rect)field(AnimSolitaire.class, "rectAutoComplete");
		int before = screen().getPixel(button.left + 4, button.top + 4);
		while ( !pile(0).isEmpty() ) put(6, pile(0).get(0));
		for ( int i = 6; i < 13; i++ ) for ( TAcgCard card : pile(i) ) card.Hide = false;
		assertTrue(before != screen().getPixel(button.left + 4, button.top + 4));
		tap(button);
		// Each of the four foundations ends with 13 cards, and the first card on pile 4 has Number
		// 13, the same number the move test gave its ace.
		for ( int i = 2; i < 6; i++ ) assertEquals(13, pile(i).size());
		assertEquals(13, pile(4).get(0).Number);
		assertTrue((Boolean)field(AnimSolitaire.class, "isWinSolitaire"));
	}
}
