/*
 * Lays out and plays solitaire on the shared card table. startMathSolitaire fixes the 13 pile
 * rectangles, newGameSolitaire shuffles and deals, and placeSolitaire turns each pile's order into
 * each card's rectPlay, which both drawing and hit tests read. A touch arrives as a down, then
 * moves, then an up: a down on the stock turns a card, a down on a face-up card starts a drag held
 * in dragPile and dragIndex, and the up checks isMoveSolitaire and moves the cards.
 * startMathSolitaire must run before a deal, because placement and the background read rectPiles.
 * Putting all 52 cards on the foundations, by drags or by the auto-complete button, calls
 * showNextLevel.
 */
package com.obsalia.cardgameslibs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Solitaire (part 0), on the same cards and card images as the other games: the stock, the
 * waste, four foundations (one a suit, from the ace up) and seven columns.
 */
public abstract class AnimSolitaire extends AnimBase
{
	// Pile 0 is the stock, 1 the waste, 2..5 the foundations of kinds 1..4, 6..12 the columns.
	private static final int STOCK = 0, WASTE = 1, FOUNDATION = 2, COLUMN = 6;
	/**
	 * One list per pile, indexed as the constants above; the last card of a list is the top card,
	 * which is drawn last.
	 */
	private final ArrayList<ArrayList<TAcgCard>> piles = new ArrayList<>();
	private Rect[] rectPiles;
	private Rect rectAutoComplete;
	/**
	 * dragPile is -1 when nothing is dragged; otherwise the cards from dragIndex to the end of
	 * that pile move with the finger.
	 */
	private int dragPile = -1, dragIndex = -1;
	private float dragX, dragY, downX, downY;
	private boolean isWinSolitaire = false;

	public void startMathSolitaire()
	{
		rectPiles = new Rect[13];
		// The width is split into seven slots. For example, a width of 700 and a card width of 80
		// give space 100, so each card sits 10 pixels in from its slot's left edge.
		int space = rectMain.width() / 7;
		int left = rectMain.left + ( space - widthCard ) / 2, top = rectMain.top + spaceRandom;
		for ( int i = 0; i < 7; i++ )
		{
			int x = left + i * space;
			// Slot 0 holds the stock and slot 1 the waste. Slot 2 has no pile and holds the
			// auto-complete button, and slots 3..6 hold the four foundations.
			if ( i < 2 ) rectPiles[i] = new Rect(x, top, x + widthCard, top + heightCard);
			else if ( i > 2 ) rectPiles[FOUNDATION + i - 3] = new Rect(x, top, x + widthCard, top + heightCard);
			// Every slot also gets a column one card height plus spaceRandom lower, so all 13
			// rects are set.
			rectPiles[COLUMN + i] = new Rect(x, top + heightCard + spaceRandom, x + widthCard, top + heightCard * 2 + spaceRandom);
		}
		// The button covers the middle third of a card's height in the empty third slot.
		rectAutoComplete = new Rect(left + space * 2, top + heightCard / 3, left + space * 2 + widthCard, top + heightCard * 2 / 3);
	}

	public void newGameSolitaire()
	{
		ArrayList<TAcgCard> pack = new ArrayList<>();
		for ( int i = 1; i <= 52; i++ )
		{
			// Cards is read from index 1 to 52 here. Every card starts face down and not moving,
			// so nothing from a previous game carries over.
			Cards[i].Hide = true;
			Cards[i].isMove = false;
			pack.add(Cards[i]);
		}
		// Shuffling with the shared random lets a seeded Random repeat the same deal.
		Collections.shuffle(pack, random);
		piles.clear();
		for ( int i = 0; i < 13; i++ ) piles.add(new ArrayList<TAcgCard>());
		for ( int column = 0; column < 7; column++ )
		{
			// Column n takes n + 1 cards from the end of the pack, and only its last card is
			// turned up. That deals 28 cards and leaves 24 for the stock.
			for ( int j = 0; j <= column; j++ ) piles.get(COLUMN + column).add(pack.remove(pack.size() - 1));
			piles.get(COLUMN + column).get(column).Hide = false;
		}
		piles.get(STOCK).addAll(pack);
		isWinSolitaire = false;
		// Clearing a drag here keeps an unfinished drag from reaching into the new piles.
		dragPile = -1;
		placeSolitaire();
		drawLevelBack();
		drawGame();
	}

	/**
	 * Sets each card's place: columns fan downwards, closer when they are long.
	 */
	private void placeSolitaire()
	{
		for ( int i = 0; i < piles.size(); i++ )
		{
			ArrayList<TAcgCard> pile = piles.get(i);
			int step = 0;
			// A column's fan step is a quarter card height, shrunk so the last card still ends by
			// rectMain.bottom. For example, with heightCard 100, 150 pixels free and 11 cards,
			// min(25, 150 / 10) gives 15. Other piles keep step 0 and stack exactly.
			if ( i >= COLUMN && pile.size() > 1 ) step = Math.min(heightCard / 4, ( rectMain.bottom - rectPiles[i].bottom ) / ( pile.size() - 1 ));
			for ( int j = 0; j < pile.size(); j++ )
			{
				// Each card gets its own copy of the pile rect, so offsetting it leaves rectPiles
				// unchanged.
				pile.get(j).rectPlay = new Rect(rectPiles[i]);
				pile.get(j).rectPlay.offset(0, step * j);
			}
		}
	}

	public void drawLevelBackSolitaire()
	{
		// The bitmap runs from the origin to rectMain's right and bottom, so the pile rects can be
		// used on it without shifting.
		bmpBack = Bitmap.createBitmap(rectMain.right, rectMain.bottom, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpBack);
		setLevelBackground(canvas, 0);
		// Every pile but the stock gets the empty-place image; the stock gets a gray back instead.
		for ( int i = 1; i < rectPiles.length; i++ ) canvas.drawBitmap(bmpNull, null, rectPiles[i], null);
		canvas.drawBitmap(bmpBackGray, null, rectPiles[STOCK], null);
	}

	public void drawLevelSolitaire(Canvas canvas)
	{
		try
		{
			for ( int i = 0; i < piles.size(); i++ )
			{
				ArrayList<TAcgCard> pile = piles.get(i);
				// The stock, waste and foundations show their top card only.
				int first = ( i < COLUMN && pile.size() > 0 ) ? pile.size() - 1 : 0;
				for ( int j = first; j < pile.size(); j++ )
				{
					// The dragged cards are skipped here and drawn after everything else, so they
					// stay on top.
					if ( i == dragPile && j >= dragIndex ) continue;
					drawCardSolitaire(canvas, pile.get(j), pile.get(j).rectPlay);
				}
			}
			if ( isAutoComplete() ) canvas.drawBitmap(bmpAutoComplete, null, rectAutoComplete, null);
			if ( dragPile != -1 )
			{
				ArrayList<TAcgCard> pile = piles.get(dragPile);
				for ( int j = dragIndex; j < pile.size(); j++ )
				{
					Rect rect = new Rect(pile.get(j).rectPlay);
					// The dragged cards keep their place shifted by how far the finger has moved
					// since the down.
					rect.offset((int)( dragX - downX ), (int)( dragY - downY ));
					drawCardSolitaire(canvas, pile.get(j), rect);
				}
			}
			if ( isWinSolitaire ) drawText(canvas, new Rect(rectMain.left, rectMain.centerY() - heightCard / 2, rectMain.right, rectMain.centerY() + heightCard / 2), arb.mhm.arbstandard.R.string.arb_winner, 2);
		}
		catch (Exception e)
		{
			Error("App301", e);
		}
	}

	private void drawCardSolitaire(Canvas canvas, TAcgCard card, Rect rect)
	{
		// bmpCard is indexed by kind() - 1 and Number - 1; a face-down card shows the back.
		canvas.drawBitmap(card.Hide ? bmpBackHold : bmpCard[card.kind() - 1][card.Number - 1], null, rect, null);
	}

	/**
	 * The stock and waste are empty and no card in the columns is face down.
	 */
	private boolean isAutoComplete()
	{
		// The button is also hidden once the win is shown.
		if ( isWinSolitaire || !piles.get(STOCK).isEmpty() || !piles.get(WASTE).isEmpty() ) return false;
		for ( int i = COLUMN; i < piles.size(); i++ )
			for ( TAcgCard card : piles.get(i) ) if ( card.Hide ) return false;
		return true;
	}

	public void onDownEventSolitaire(float x, float y)
	{
		try
		{
			if ( isAutoComplete() && checkRect(rectAutoComplete, x, y) )
			{
				// Auto-complete only runs when every card left is face up in a column. So each
				// card can go straight onto its suit's foundation.
				for ( int i = COLUMN; i < piles.size(); i++ )
					while ( !piles.get(i).isEmpty() )
					{
						TAcgCard card = piles.get(i).remove(piles.get(i).size() - 1);
						piles.get(FOUNDATION + card.kind() - 1).add(card);
					}
				// Each foundation is put in order from the ace up.
				for ( int i = FOUNDATION; i < COLUMN; i++ )
					Collections.sort(piles.get(i), new Comparator<TAcgCard>()
					{
						public int compare(TAcgCard a, TAcgCard b)
						{
							return rankSolitaire(a) - rankSolitaire(b);
						}
					});
				placeSolitaire();
				// Auto-complete leaves all 52 cards on the foundations, so the level ends at once.
				showNextLevel(true);
				return;
			}
			if ( checkRect(rectPiles[STOCK], x, y) )
			{
				ArrayList<TAcgCard> stock = piles.get(STOCK), waste = piles.get(WASTE);
				if ( stock.isEmpty() )
				{
					// The waste turns back face down, its first card on top.
					while ( !waste.isEmpty() ) stock.add(waste.remove(waste.size() - 1));
					for ( TAcgCard card : stock ) card.Hide = true;
				}
				else
				{
					// A non-empty stock turns one card face up onto the waste.
					TAcgCard card = stock.remove(stock.size() - 1);
					card.Hide = false;
					waste.add(card);
				}
				placeSolitaire();
				drawGame();
				return;
			}
			// The loop starts at the waste, so stock cards are never picked; a foundation's top
			// card can be dragged.
			for ( int i = WASTE; i < piles.size(); i++ )
			{
				ArrayList<TAcgCard> pile = piles.get(i);
				// Only a column's cards below the top one can be picked with the cards on them.
				int first = i < COLUMN ? pile.size() - 1 : 0;
				// Cards are tested from the top down, so where fanned cards overlap the one drawn
				// last wins. For an empty pile first is -1; the limit becomes 0 and the loop does
				// not run.
				for ( int j = pile.size() - 1; j >= Math.max(first, 0); j-- )
				{
					if ( !pile.get(j).Hide && checkRect(pile.get(j).rectPlay, x, y) )
					{
						dragPile = i;
						dragIndex = j;
						// The down point is kept so drawing can shift the cards by the distance
						// moved.
						downX = dragX = x;
						downY = dragY = y;
						return;
					}
				}
			}
		}
		catch (Exception e)
		{
			Error("App302", e);
		}
	}

	public void onMoveEventSolitaire(float x, float y)
	{
		if ( dragPile == -1 ) return;
		dragX = x;
		dragY = y;
		drawGame();
	}

	public void onUpEventSolitaire(float x, float y)
	{
		if ( dragPile == -1 ) return;
		try
		{
			ArrayList<TAcgCard> from = piles.get(dragPile);
			TAcgCard card = from.get(dragIndex);
			int target = -1;
			// When rects overlap, the last matching pile in index order becomes the target.
			for ( int i = FOUNDATION; i < piles.size(); i++ )
			{
				Rect rect = new Rect(rectPiles[i]);
				// A column accepts a drop anywhere down to the bottom of the table, so dropping on
				// its fanned cards counts.
				if ( i >= COLUMN ) rect.bottom = rectMain.bottom;
				if ( i != dragPile && checkRect(rect, x, y) ) target = i;
			}
			// isSingle is true only when the picked card is the top of its pile, which foundations
			// require.
			if ( target != -1 && isMoveSolitaire(card, dragIndex == from.size() - 1, target) )
			{
				// The run is copied before the sublist is cleared. Clearing it removes the cards
				// from the source pile.
				ArrayList<TAcgCard> moved = new ArrayList<>(from.subList(dragIndex, from.size()));
				from.subList(dragIndex, from.size()).clear();
				piles.get(target).addAll(moved);
				// A column that loses cards turns its new top card face up; the waste and
				// foundations are left alone.
				if ( dragPile >= COLUMN && !from.isEmpty() ) from.get(from.size() - 1).Hide = false;
			}
			// The drag ends whether or not the move was allowed, and placeSolitaire puts a refused
			// run back in place.
			dragPile = -1;
			placeSolitaire();
			int count = 0;
			for ( int i = FOUNDATION; i < COLUMN; i++ ) count += piles.get(i).size();
			if ( count == 52 ) showNextLevel(true);
			drawGame();
		}
		catch (Exception e)
		{
			Error("App303", e);
		}
	}

	/**
	 * Ace 1, two 2 .. king 13 (Number 13 is the ace).
	 */
	private int rankSolitaire(TAcgCard card)
	{
		return card.Number == 13 ? 1 : card.Number + 1;
	}

	private boolean isRed(TAcgCard card)
	{
		return card.Kind == TAcgKindCard.kcDiamond || card.Kind == TAcgKindCard.kcHearts;
	}

	/**
	 * A single card goes on its suit's foundation one above its top (the ace first); cards go on
	 * a column whose top is one higher and of the other colour, a king on an empty column.
	 */
	private boolean isMoveSolitaire(TAcgCard card, boolean isSingle, int target)
	{
		ArrayList<TAcgCard> pile = piles.get(target);
		TAcgCard top = pile.isEmpty() ? null : pile.get(pile.size() - 1);
		// Foundations 2..5 belong to kinds 1..4, so the target index must match the card's kind.
		if ( target < COLUMN )
			return isSingle && target == FOUNDATION + card.kind() - 1 && rankSolitaire(card) == ( top == null ? 1 : rankSolitaire(top) + 1 );
		if ( top == null ) return rankSolitaire(card) == 13;
		// For example, a 6 of spades goes on a 7 of hearts: rank 7 equals 6 + 1 and the colours
		// differ.
		return rankSolitaire(top) == rankSolitaire(card) + 1 && isRed(top) != isRed(card);
	}

	public void soundWinnerSolitaire()
	{
		// Setting the flag shows the winner text and hides the auto-complete button.
		isWinSolitaire = true;
		drawGame();
	}
}
