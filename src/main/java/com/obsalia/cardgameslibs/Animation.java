/*
 * Lays out and draws a four-seat card table on an Android canvas, and turns touches into plays.
 * startMath must run first: it loads the suit, tile and icon bitmaps and derives every Rect (cut
 * fan, hands, centre slots, result columns, selection grids, labels) from rectMain. Each frame,
 * drawLevel picks the cut screen or the play screen. onDownEvent, onMoveEvent and onUpEvent drag a
 * south card into rectPlayCenter, which starts PlaySouth on a worker thread. Card moves are
 * animated by redrawing into the shared bmpAnimation and calling drawGame. In solitaire mode,
 * several overrides delegate straight to the matching Solitaire methods.
 */
package com.obsalia.cardgameslibs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbClassGame;

/**
 * Keeps the table geometry, touch state and drawing for the trick games. Most game state (Cards,
 * StatePlay, PlayNow, results) is inherited and read here.
 */
public class Animation extends AnimSolitaire
{
	/**
	 * When true, drawCardPlay draws hidden hand cards face up instead of showing the card back.
	 */
	public boolean isShowCard = false;
	
	/**
	 * Hand slots indexed [player ordinal][0..12]. reloadCardsPlay copies these into each card's
	 * rectPlay.
	 */
	private Rect[][] rectCard;
	/**
	 * Result columns indexed [player ordinal][0..12], filled with overlapping half-size card backs
	 * by drawCardPlay.
	 */
	private Rect[][] rectResult;
	/**
	 * Box for the "select cutting card" message on the cut screen.
	 */
	private Rect rectTextMesCut;
	/**
	 * Name labels, one per seat; a tap on the East or West label opens the rename dialog.
	 */
	private Rect rectTextSouth;
	private Rect rectTextEast;
	private Rect rectTextWest;
	private Rect rectTextNorth;
	/**
	 * Squares to the right of each name label, where the current-turn marker is drawn.
	 */
	private Rect rectSelectEast;
	private Rect rectSelectSouth;
	private Rect rectSelectWest;
	private Rect rectSelectNorth;
	/**
	 * Small boxes next to each hand showing that seat's Tarneeb bid.
	 */
	private Rect rectEnsureSouth;
	private Rect rectEnsureEast;
	private Rect rectEnsureWest;
	private Rect rectEnsureNorth;
	/**
	 * Final-score rows stacked below the west column, in the order East, North, West, South.
	 */
	private Rect rectFinalWest;
	private Rect rectFinalEast;
	private Rect rectFinalNorth;
	private Rect rectFinalSouth;
	/**
	 * Drop zone bounded by the four hands; releasing a dragged card inside it plays the card.
	 */
	private Rect rectPlayCenter;
	/**
	 * Pass button for the Trex phase, spanning the tricks columns of kinds 2 and 3.
	 */
	private Rect rectPass;
	/**
	 * Deck position in the west column; deal animations start from here.
	 */
	private Rect rectAbiderMain;
	private Rect rectTypePlayText;
	private Rect rectStatePlayText;
	private Rect rectStatePlay;
	private Rect rectIndexTarneebText;
	private Rect rectIndexTricksText;
	private Rect rectIndexPlayText;
	/**
	 * Statistics label area under the east column; rectStatisticsClick is the tap target derived
	 * from it.
	 */
	private Rect rectStatistics;
	private Rect rectStatisticsClick;
	/**
	 * Speed icon square in the bottom-right corner; a tap cycles Setting.indexSpeed.
	 */
	private Rect rectSpeed;

	/**
	 * Cards index of the topmost touched south card, set by checkCardView; -1 when none was hit.
	 */
	private int    posIndex 		= -1;
	/**
	 * Cards index of the card being dragged; -1 while no drag is in progress.
	 */
	private int    moveIndex 		= -1;
	/**
	 * Vertical step between neighbouring cards in the cut fan, also reused to offset the dragged
	 * card's drawing.
	 */
	private float distanceHeight 	= 0f;
	/**
	 * Touch-down position of a possible drag; -1 means no card was pressed.
	 */
	private float downX 			= -1;
	private float downY 			= -1;
	/**
	 * Current drag position; it stays -1 until the finger leaves the small dead zone tested by
	 * checkCardDownMove.
	 */
	private float moveX 			= -1;
	private float moveY 			= -1;
	/**
	 * Blocks re-entry into the drop handling in onUpEvent while a drop is being processed.
	 */
	private boolean isUpCard 		= false;
	/**
	 * When not -1, drawAnimation writes this number large in the middle of the table.
	 */
	private int numAnimation 		= -1;
	/**
	 * Tap targets for the four Tarneeb suit choices; drawSelectType and onDownEvent use the same
	 * slot order.
	 */
	private Rect[] rectIndexTarneeb;
	/**
	 * Bid tiles for the 41 variant: a pyramid of 3, 4 and 5 tiles, where slot i stands for bid i +
	 * 2.
	 */
	private Rect[] rectIndexPlay41;
	/**
	 * Bid tiles for the 63 variant: rows of 3 and 4 tiles plus one wide pass tile in the last
	 * slot.
	 */
	private Rect[] rectIndexPlay63;
	/**
	 * Trex game tiles: [slot][0] holds the tile image and [slot][1] the label under it.
	 */
	private Rect[][] rectIndexTricks;
	/**
	 * Set when a down event already consumed a tap, so the matching up event is dropped in
	 * onUpEvent.
	 */
	private boolean isStopUpEvent	= false;
	/**
	 * Counts setStopUpEvent calls, so a timer clears only the flag that its own touch set.
	 */
	private int countStopUpEvent	= 0;

	/**
	 * Runs the base setup first and then overrides the colour: index 0 to 3 each get a fixed
	 * colour, and any other index stays black.
	 */
	@Override public void loadColorCharacters(int index)
	{
		super.loadColorCharacters(index);

		colorCharacters[index] = Color.BLACK;
		if ( index == 0 ) colorCharacters[index] = Color.rgb(0x77, 0x88, 0xAA);
		else if ( index == 1 ) colorCharacters[index] = Color.WHITE;
		else if ( index == 2 ) colorCharacters[index] = Color.rgb(0xEC, 0x64, 0x46);
		else if ( index == 3 ) colorCharacters[index] = Color.WHITE;
	}

	@Override public void startMath()
	{
		try
		{
			// Drawing stays off (drawLevel returns early on ldNone) until the game sets a real
			// level.
			LevelDraw = TAcgLevelDraw.ldNone;
			// Playing a partial game clears the chosen mode, so newGame will not start a hand
			// until one is picked.
			if ( TypeGame.isPartGames ) Global.typePlay = TAcgTypePlay.tpNone;

			startManager();

			// Four suits of 13 faces each. The state, number and speed arrays are sized to match
			// the tiles that later code reads from them.
			bmpCard = new Bitmap[4][13];
			bmpStatePlay_00 = new Bitmap[10];
			bmpStatePlay_01 = new Bitmap[10];
			bmpNum41 = new Bitmap[12];
			bmpNum63 = new Bitmap[12];
			bmpNum00 = new Bitmap[12];

			getFileBitmap("club", bmpCard[0], 5, 3);
			getFileBitmap("diamond", bmpCard[1], 5, 3);
			getFileBitmap("spade", bmpCard[2], 5, 3);
			getFileBitmap("heart", bmpCard[3], 5, 3);
			getFileBitmap("state_play_00", bmpStatePlay_00, 5, 2);
			getFileBitmap("state_play_01", bmpStatePlay_01, 5, 2);
			getFileBitmap("num_41", bmpNum41, 6, 2);
			getFileBitmap("num_63", bmpNum63, 6, 2);
			getFileBitmap("num_00", bmpNum00, 6, 2);
			
			bmpSpeed = new Bitmap[4];
			getFileBitmap("speed",bmpSpeed,2, 2);

			//Cards Setting .........................................................................
			rectCard = new Rect[5][13];
			// Indexed by kind ordinal, then 0 = high card, 1 = ten, 2 = low card, matching
			// drawCardPlay.
			rectTricks = new Rect[5][3];
			rectResult = new Rect[5][13];
			rectAbiderCard = new Rect[5];
			rectAbiderText = new Rect[5];
			// Banner strip covering the full width above rectMain, drawn by setLevelBackground.
			rectAds = new Rect(0, 0, rectMain.width(), rectMain.top);
			// Move the first card of each suit to the end
			for ( int i = 0; i < bmpCard.length; i++ )
			{
				// Rotates each suit left by one slot. Afterwards a card with Number n uses
				// bmpCard[kind - 1][n - 1], and the image that was first ends up at slot 12.
				Bitmap bmp = bmpCard[i][0];
				for ( int j = 1; j < bmpCard[0].length; j++ )
					bmpCard[i][j - 1] = bmpCard[i][j];
				bmpCard[i][bmpCard[0].length - 1] = bmp;
			}

			bmpNull = getFileBmp("back_null");
			bmpBackHold = getFileBmp("back_card");
			bmpLight = getFileBmp("light");
			bmpPass = getFileBmp("pass");
			bmpAds = getFileBmp("top_ads");
			bmpAutoComplete = getFileBmp("auto_complete");
			// Full-table transparent layer that the move animations draw into; drawAnimation lays
			// it over the table.
			bmpAnimation = Bitmap.createBitmap( rectMain.width(), rectMain.height(), Bitmap.Config.ARGB_8888 );
			bmpBackGray = getFileBmp("back_gray");

			// Card size comes from the table size. For example, a 1100 x 900 table gives widthCard
			// 100, heightCard 200, spaceDown 33 and spaceRandom 20.
			widthCard = rectMain.width()  / 11;
			heightCard = ( int )( rectMain.height() / 4.5 );
			spaceDown = heightCard / 6;
			spaceRandom = heightCard / 10;

			// Steps for the 52-card cut fan. At 1100 x 900: distanceWidth = 1000 / 53 ≈ 18.9 and
			// distanceHeight = (450 - 200) / 26 ≈ 9.6, so the fan spans about 52 * 18.9 + 100 ≈
			// 1081 px.
			double distanceWidth = ( rectMain.width() - widthCard ) / 53d;
			distanceHeight = ( rectMain.height() / 2 - heightCard ) / 26f;

			// Cards 1..26 climb by distanceHeight and 27..52 drop back. Card 26 sits at top +
			// height / 4 and card 52 returns to the starting height.
			double height = rectMain.top + (rectMain.height() / 4) + distanceHeight * 52f / 2f;
			// Starts at 0, so the first card already sits one step in, at about 18.9 px.
			double xCut = 0;

			// Only Cards[1..52] get cut rects; the same 1-based range is used throughout this
			// class.
			for ( int i = 1; i <= 52; i++ )
			{
				xCut += distanceWidth;
				if ( i > 26 )
					height += distanceHeight;
				else
					height -= distanceHeight;

				// Coordinates are truncated to int here, after stepping in double, so rounding
				// error does not build up along the fan.
				Cards[i].rectCut = new Rect( ( int )xCut, ( int )height, ( int )( xCut + widthCard ), ( int )( height + heightCard ) );
			}

			// The message box starts a sixteenth of the width in and a twentieth of the height
			// down, and is half the table wide.
			int left = rectMain.width() / 16;
			int top  = rectMain.top + rectMain.height() / 20;
			rectTextMesCut = new Rect(left, top, left + rectMain.width() / 2, top + rectMain.height() / 10 );

			// The loop walks ordinals from scEast to scNorth. East and West become vertical
			// columns; South and North become horizontal rows.
			int min = Ord(TAcgStatePlayer.scEast);
			int minS = Ord(TAcgStatePlayer.scSouth);
			int minW = Ord(TAcgStatePlayer.scWest);
			int max = Ord(TAcgStatePlayer.scNorth);
			for ( int i = min; i <= max; i++ )
			{
				int x1 = rectMain.left, y1 = rectMain.top;
				boolean isHorizontal = true, isVertical = true;

				// Columns start two thirds of a card below the top and step down heightCard / 6.
				// With heightCard 200 that is top + 132, and the 13th card lands at top + 132 + 12
				// * 33.
				if ( ( i == min ) || ( i == minW ) )
				{
					y1 = rectMain.top + heightCard / 3 * 2;
					isVertical = true;
					isHorizontal = false;
				}
				else if ( i == max ) y1 = rectMain.top + heightCard / 3;
				else if ( i == minS ) { y1 = rectMain.bottom - heightCard - spaceDown; isVertical = false; isHorizontal = true; }

				// East hugs the left edge, West starts 8 card widths in, and the rows start 2.3
				// widths in. Rows step widthCard / 3, so 13 cards span 12 * 33 + 100 = 496 px.
				if ( i == min ) x1 = rectMain.left + widthCard / 2;
				else if ( i == minW ) x1 = rectMain.left + widthCard * 8;
				else if ( ( i == minS ) || ( i == max )) { x1 = rectMain.left + ( int )( widthCard * 2.3 ); isVertical = false; isHorizontal = true; }

				for ( int j = 0; j < 13; j++ )
				{
					if ( j != 0 )
					{
						if ( isVertical )
							y1 += heightCard / 6;
						if ( isHorizontal )
							x1 += widthCard / 3;
					}
					// North slots are only half a card tall, so the north hand is drawn squashed
					// to fit under the top labels.
					if ( i == max )
						rectCard[i][j] = new Rect( x1, y1, x1 + widthCard, y1 + heightCard / 2 );
					else
						rectCard[i][j] = new Rect( x1, y1, x1 + widthCard, y1 + heightCard );

				}
			}

			//Abider card............................................................................
			int xj = rectCard[minW][0].right + ( rectMain.right - ( rectCard[minW][0].right + widthCard ) ) / 2;
			// The first played-card slot sits at 1.5 card heights plus a third below the top, and
			// each later slot is a third lower.
			int yj = rectMain.top + ( int )( heightCard * 1.5 );
			for ( int i = min; i <= max; i++ )
			{
				yj += heightCard / 3;
				rectAbiderCard[i] = new Rect( xj, yj, xj + widthCard, yj + heightCard );
				// The label strip is the top sixth of the same slot, where drawCardPlay writes the
				// owner of that card.
				rectAbiderText[i] = new Rect( xj, yj, xj + widthCard, yj + heightCard / 6 );
				inflateRect(rectAbiderText[i], rectAbiderText[i].width() / -6, rectAbiderText[i].height() / -6);
			}
			// Deck slot in the same column as the played-card slots, with its top level with the
			// south row.
			rectAbiderMain = new Rect( xj, rectCard[minS][0].top, xj + widthCard, rectCard[minS][0].top + heightCard );

			//Setting Player
			rectPlayCenter = new Rect(rectCard[min][0].right, rectCard[max][0].bottom, rectCard[minW][0].left, rectCard[minS][0].top);

			// East centre slot sits under the first north card, centred vertically in the gap
			// between the north and south rows.
			left = rectCard[max][0].left;
			int right = left + widthCard;
			top = rectCard[max][0].bottom + (rectCard[minS][0].top - rectCard[max][0].bottom - heightCard) / 2;
			int bottom = top + heightCard;
			rectPlayEast = new Rect( left, top, right, bottom );

			// West centre slot uses the same height band, right-aligned with the last north card.
			right = rectCard[max][12].right;
			left = right - widthCard;
			rectPlayWest = new Rect( left, top, right, bottom );

			// North centre slot sits under north card 6 (the middle of 13), level with west card
			// 2.
			left = rectCard[max][6].left;
			right = left + widthCard;
			top = rectCard[minW][2].top;
			bottom = top + heightCard;
			rectPlayNorth = new Rect(left, top, right, bottom);

			// South centre slot mirrors North: its bottom is as far above the south row as North's
			// top is below the north row.
			bottom = rectCard[minS][0].top - (rectPlayNorth.top - rectCard[max][0].bottom );
			top = bottom - heightCard;
			rectPlaySouth = new Rect(left, top, right, bottom);

			//Text...................................................................................
			left = rectCard[min][0].left;
			right = rectCard[min][0].right;
			top = rectCard[max][0].top;
			bottom = rectCard[min][0].top;
			rectTextEast = new Rect(left, top, right, bottom);

			left = rectCard[minW][0].left;
			right = rectCard[minW][0].right;
			rectTextWest = new Rect(left, top, right, bottom);

			// North label runs from the table top down to the north row, across the first three
			// north cards.
			left = rectCard[max][0].left;
			right = rectCard[max][3].left;
			top = rectMain.top;
			bottom = rectCard[max][0].top;
			rectTextNorth = new Rect(left, top, right, bottom);

			// The South label has the North label's height and sits just above the south row.
			top = rectCard[minS][0].top - rectTextNorth.height();
			bottom = rectCard[minS][0].top;
			rectTextSouth = new Rect(left, top, right, bottom);

			// Each label gets a tenth of its height passed, negated, as the vertical inflate
			// amount.
			int offText = rectTextEast.height() / -10;
			inflateRect( rectTextEast, 0, offText );
			inflateRect( rectTextWest, 0, offText );
			inflateRect( rectTextNorth, 0, offText );
			inflateRect( rectTextSouth, 0, offText );

			// Each marker is a square whose side equals its label's height, attached to the
			// label's right edge.
			rectSelectEast = new Rect( rectTextEast.right, rectTextEast.top, rectTextEast.right + rectTextEast.height(), rectTextEast.bottom);
			rectSelectNorth = new Rect( rectTextNorth.right, rectTextNorth.top, rectTextNorth.right + rectTextNorth.height(), rectTextNorth.bottom);
			rectSelectWest = new Rect( rectTextWest.right, rectTextWest.top, rectTextWest.right + rectTextWest.height(), rectTextWest.bottom);
			rectSelectSouth = new Rect( rectTextSouth.right, rectTextSouth.top, rectTextSouth.right + rectTextSouth.height(), rectTextSouth.bottom);

			// Bid boxes are a quarter of a card wide and one label tall. East sits beside east
			// card 3, and West mirrors East's height.
			int width =  widthCard / 4;
			int heightText = rectTextSouth.height();
			rectEnsureEast = new Rect(rectCard[min][0].right, rectCard[min][3].top, rectCard[min][0].right + width, rectCard[min][3].top + heightText);
			rectEnsureNorth = new Rect(rectTextNorth.left, rectCard[max][0].bottom, rectTextNorth.left + width, rectCard[max][0].bottom + heightText);
			rectEnsureWest = new Rect(rectCard[minW][0].left - width, rectEnsureEast.top, rectCard[minW][0].left, rectEnsureEast.bottom);
			rectEnsureSouth = new Rect(rectCard[minS][12].right - width, rectCard[minS][0].top - heightText, rectCard[minS][12].right, rectCard[minS][0].top);

			//Results ...............................................................................
			width =  widthCard / 2;
			heightText = heightCard / 2;
			int x, y;
			for ( int i = min; i <= max; i++ )
			{
				x = 0;
				y = 0;
				int space = width / 4;
				if ( i == min ) { y = rectCard[min][0].top; x = rectCard[min][0].right + space; }
				if ( i == minS ) { y = rectCard[minS][0].top; x = rectCard[minS][12].right + space; }
				if ( i == minW ) { y = rectCard[minW][0].top; x = rectCard[minW][0].right + space; }
				if ( i == max )
				{
					y = rectCard[max][0].top;
					x = rectCard[max][12].right + space;
				}

				for ( int j = 0; j < 13; j++ )
				{
					rectResult[i][j] = new Rect( x, y, x + width, y + heightText );
					y += heightText / 4;
				}
			}

			//Others ................................................................................
			heightText = (rectAbiderCard[1].top - rectMain.top) / 2;
			top = rectMain.top + heightText / 2;
			int hspace = rectMain.right - rectResult[minW][0].right - heightText;
			left = rectResult[minW][0].right + hspace / 2;
			rectStatePlay = new Rect(left, top, left + heightText, top + heightText);
			// The state text sits between the icon and abider slot 1; the type text sits above the
			// icon, reaching to the table's right edge.
			rectStatePlayText = new Rect(rectStatePlay.left, rectStatePlay.bottom + (rectAbiderCard[1].top - rectStatePlay.bottom) / 4, rectStatePlay.right, rectStatePlay.bottom + (rectAbiderCard[1].top - rectStatePlay.bottom) / 4 + (rectAbiderCard[1].top - rectStatePlay.bottom) / 2);
			rectTypePlayText = new Rect(rectCard[minW][0].left, rectMain.top + (rectStatePlay.top - rectMain.top - (rectAbiderCard[1].top - rectStatePlay.bottom) / 2) / 2, rectMain.right, rectMain.top + (rectStatePlay.top - rectMain.top - (rectAbiderCard[1].top - rectStatePlay.bottom) / 2) / 2 + (rectAbiderCard[1].top - rectStatePlay.bottom) / 2);

			//Final Result...........................................................................
			left = rectCard[minW][0].left;
			right = rectCard[minW][0].right;
			top = rectCard[minW][12].bottom + ( rectMain.bottom - rectCard[minW][12].bottom ) / 6;
			bottom = top + ( rectMain.bottom - rectCard[minW][12].bottom ) / 6;
			rectFinalEast = new Rect(left, top, right, bottom);
			top += ( rectMain.bottom - rectCard[minW][12].bottom ) / 6;
			bottom = top + ( rectMain.bottom - rectCard[minW][12].bottom ) / 6;
			rectFinalNorth = new Rect(left, top, right, bottom);
			top += ( rectMain.bottom - rectCard[minW][12].bottom ) / 6;
			bottom = top + ( rectMain.bottom - rectCard[minW][12].bottom ) / 6;
			rectFinalWest = new Rect(left, top, right, bottom);
			top += ( rectMain.bottom - rectCard[minW][12].bottom ) / 6;
			bottom = top + ( rectMain.bottom - rectCard[minW][12].bottom ) / 6;
			rectFinalSouth = new Rect(left, top, right, bottom);

			// Vertical inflate amount for each row: minus a tenth of the row height, for example
			// -2 for 20 px rows.
			int off = ( rectMain.bottom - rectCard[minW][12].bottom ) / 6;
			off = off / -10;
			inflateRect(rectFinalEast, 0, off);
			inflateRect(rectFinalWest, 0, off);
			inflateRect(rectFinalNorth, 0, off);
			inflateRect(rectFinalSouth, 0, off);

			// Tricks ...............................................................................
			heightText = ( rectPlayWest.right - rectPlayEast.left - widthCard * 4 ) / 3;
			left = rectPlayEast.left;
			for ( int kind = Ord( TAcgKindCard.kcClub ); kind <= Ord( TAcgKindCard.kcHearts ); kind++ )
			{
				// Each column starts level with east card 4 and holds high, ten and low cards,
				// each lower by a quarter card.
				top = rectCard[min][4].top;
				for ( int i = 0; i < 3; i++ )
				{
					rectTricks[kind][i] = new Rect(left, top, left + widthCard, top + heightCard);
					top += heightCard / 4;
				}
				left += widthCard + heightText;
			}
			rectPass = new Rect(rectTricks[2][0].left, rectTextSouth.top, rectTricks[3][0].right, rectTextSouth.bottom);

			//Statistics ............................................................................
			rectStatistics = new Rect(rectCard[min][0].left, rectCard[min][12].bottom, rectCard[min][0].right, rectMain.bottom);
			inflateRect(rectStatistics, 0, rectStatistics.height() / -3);

			//Tarneeb ...............................................................................
			rectIndexTricks = new Rect[5][2];
			rectIndexTarneeb = new Rect[4];
			rectIndexPlay41 = new Rect[12];
			rectIndexPlay63 = new Rect[8];
			// All selection grids share the box from the north bid box down to the south bid box,
			// as wide as the north row.
			left = rectCard[max][0].left;
			right = rectCard[max][12].right;
			top = rectEnsureNorth.bottom;
			bottom = rectEnsureSouth.top;
			width = right - left;
			heightText = width / 3;
			// Trex tiles are half the box height, capped at a third of its width. Four sit in the
			// corners and tile 2 is centred between the top pair, half a tile lower.
			int size = (bottom - top) / 2;
			if ( size > heightText ) size = heightText;
			rectIndexTricks[0][0] = new Rect(left, top, left + size, top + size);
			rectIndexTricks[1][0] = new Rect(right - size, top, right, top + size);
			rectIndexTricks[3][0] = new Rect(left, bottom - size, left + size, bottom);
			rectIndexTricks[4][0] = new Rect(right - size, bottom - size, right, bottom);
			x = rectIndexTricks[0][0].right + ( ( rectIndexTricks[1][0].left - rectIndexTricks[0][0].right - size ) / 2);
			rectIndexTricks[2][0] = new Rect(x, top + size / 2, x + size, top + size + size / 2 );

			// Tile size is the smaller of width / 5 and height / 3. For a 500 x 450 box that is
			// 100, so the pyramid is centred with x offset 0 and yy = (450 - 300) / 2 = 75.
			size = width / 5;
			heightText = (bottom - top) / 3;
			if ( heightText <= size ) size = heightText;
			x = (width - ( size * 5 ) ) / 2;
			y = size * 3;
			int yy = ( ( bottom - top ) - y ) / 2;

			x += left;
			left = x + size;
			// Row of 3 tiles shifted one tile in, then a row of 4 shifted half a tile, then a full
			// row of 5.
			for ( int i = 0; i <= 2; i++ )
			{
				rectIndexPlay41[i] = new Rect(left, top + yy , left + size, top + yy + size );
				left += size;
			}
			left = x + size / 2;
			for ( int i = 3; i <= 6; i++ )
			{
				rectIndexPlay41[i] = new Rect(left, top + yy + size, left + size, top + yy + size * 2 );
				left += size;
			}
			left = x;
			for ( int i = 7; i <= 11; i++ )
			{
				rectIndexPlay41[i] = new Rect(left, top + yy + size * 2, left + size, top + yy + y );
				left += size;
			}
			for ( int i = 0; i < rectIndexPlay41.length; i++ )
				inflateRect(rectIndexPlay41[i], rectIndexPlay41[i].width() / -8, rectIndexPlay41[i].height() / -8);


			// For the 63 grid, the tile size is the smaller of width / 4 and height / 3. It has
			// rows of 3 and 4, and a last tile three tiles wide for pass.
			size = width / 4;
			heightText = (bottom - top) / 3;
			if ( heightText <= size ) size = heightText;
			x = (width - ( size * 4 ) ) / 2;
			y = size * 3;
			yy = ( ( bottom - top ) - y ) / 2;

			x += rectCard[max][0].left;
			left = x + size / 2;
			for ( int i = 0; i <= 2; i++ )
			{
				rectIndexPlay63[i] = new Rect(left, top + yy , left + size, top + yy + size );
				left += size;
			}
			left = x;
			for ( int i = 3; i <= 6; i++ )
			{
				rectIndexPlay63[i] = new Rect(left, top + yy + size, left + size, top + yy + size * 2 );
				left += size;
			}
			left = x + size / 2;
			rectIndexPlay63[7] = new Rect(left, top + yy + size * 2, left + y, top + yy + y );
			for ( int i = 0; i < rectIndexPlay63.length; i++ )
				inflateRect(rectIndexPlay63[i], rectIndexPlay63[i].width() / -8, rectIndexPlay63[i].height() / -8);


			// Suit tiles sit in the four corners, each the smaller of half the box height and half
			// its width.
			left = rectCard[max][0].left;
			right = rectCard[max][12].right;
			top = rectEnsureNorth.bottom;
			bottom = rectEnsureSouth.top;
			width = right - left;
			heightText = width / 2;
			size = (bottom - top) / 2;
			if ( size > heightText ) size = heightText;
			rectIndexTarneeb[0] = new Rect(left, top, left + size, top + size);
			rectIndexTarneeb[1] = new Rect(right - size, top, right, top + size);
			rectIndexTarneeb[2] = new Rect(left, bottom - size, left + size, bottom);
			rectIndexTarneeb[3] = new Rect(right - size, bottom - size, right, bottom);

			for ( int i = 0; i < 5; i++ ) inflateRect(rectIndexTricks[i][0], rectIndexTricks[i][0].width() / -8, rectIndexTricks[i][0].height() / -8);
			for ( int i = 0; i < 4; i++ ) inflateRect(rectIndexTarneeb[i], rectIndexTarneeb[i].width() / -8, rectIndexTarneeb[i].height() / -8);
			// Each Trex label goes under its tile, as tall as the gap between the top and bottom
			// tile rows.
			y = rectIndexTricks[3][0].top - rectIndexTricks[0][0].bottom;
			for ( int i = 0; i < 5; i++ )
			{
				rectIndexTricks[i][1] = new Rect( rectIndexTricks[i][0] );
				rectIndexTricks[i][1].top = rectIndexTricks[i][0].bottom;
				rectIndexTricks[i][1].bottom = rectIndexTricks[i][1].top + y;
			}
			// Each grid heading fills the space from the north row down to that grid's first tile.
			rectIndexTricksText = new Rect( left, rectCard[max][0].bottom, right, rectIndexTricks[0][0].top );
			rectIndexTarneebText = new Rect( left, rectCard[max][0].bottom, right, rectIndexTarneeb[0].top );
			rectIndexPlayText = new Rect( left, rectCard[max][0].bottom, right, rectIndexPlay41[0].top );

			inflateRect(rectIndexPlayText, rectIndexPlayText.width() / -8, rectIndexPlayText.height() / -6);
			inflateRect(rectIndexTarneebText, rectIndexTarneebText.width() / -8, rectIndexTarneebText.height() / -6);
			inflateRect(rectIndexTricksText, rectIndexTricksText.width() / -8, rectIndexTricksText.height() / -6);

			// Copy of the statistics area, with its right edge pinned to the east column, used for
			// hit tests.
			rectStatisticsClick = new Rect(rectStatistics);
			rectStatisticsClick.right = rectCard[min][0].right;

			// The solitaire layout is only built when it can be reached: in card-games mode or
			// with solitaire chosen.
			if ( Global.isCardGames || Global.typePlay == TAcgTypePlay.tpSolitaire )
			{
				startMathSolitaire();
			}
			// Speed icon: a square with a side of one eighth of the table height, in the
			// bottom-right corner. For 900 px that is 112.
			rectSpeed = new Rect(rectTextEast.left, rectTextEast.top, rectMain.right, rectMain.bottom);
			rectSpeed.left = rectSpeed.right - rectMain.height() / 8;
			rectSpeed.top = rectSpeed.bottom - rectSpeed.width();
			// Exit button: a square from the table's left edge to the east column, at the top.
			rectExit = new Rect();
			rectExit.left = rectMain.left;
			rectExit.top = rectMain.top;
			rectExit.right = rectCard[min][0].left;
			rectExit.bottom = rectExit.top + rectExit.width();
			// The base setup runs only after every rect above exists.
			super.startMath();
		}
		catch (Exception e)
		{
			Error("App010", e);
		}
	}

	@Override
	public void reloadCardsPlay()
	{
		// Gives each card a player holds the next free slot of that player's row, in Cards index
		// order. A 14th card of one player would keep its previous rectPlay.
		super.reloadCardsPlay();

		try
		{
			int min = Ord(TAcgStatePlayer.scEast);
			int max = Ord(TAcgStatePlayer.scNorth);
			for ( int player = min; player <= max; player++ )
			{
				int k = -1;
				for ( int i = 1; i <= 52; i++ )
				{
					if ( Cards[i].State == TAcgStatePlayer(player) )
					{
						k++;
						if ( k < rectCard[0].length )
							Cards[i].rectPlay = rectCard[player][k];
					}
				}
			}
		}
		catch (Exception e)
		{
			Error("App227", e);
		}
	}

	@Override
	public void newGame()
	{
		super.newGame();

		// A hand starts unless card-games mode is on and no game type has been chosen yet.
		if ( !Global.isCardGames || Global.typePlay != TAcgTypePlay.tpNone )
		{
			newCardGames();
		}
	}

	/**
	 * Solitaire goes to its own setup; every other type uses NextGame's shared NewGame.
	 */
	public void newCardGames()
	{
		try
		{
			if ( Global.typePlay == TAcgTypePlay.tpSolitaire )
			{
				newGameSolitaire();
				return;
			}

			NewGame();
		}
		catch ( Exception e )
		{
			Global.addError("App055", e);
		}
	}

	@Override
	public void setLevelBackground(Canvas canvas, int backgroundID)
	{
		super.setLevelBackground(canvas, backgroundID);
		try
		{
			// The ad banner is drawn after the base background, so it covers it.
			canvas.drawBitmap(bmpAds, null, rectAds, null);
		}
		catch ( Exception e )
		{
			Global.addError("App008", e);
		}
	}

	/**
	 * Returns false without drawing for a card being dragged (drawCardMove handles those), for
	 * Number 0, for a failed check, for a missing image or for a null rect. For example, kind 2
	 * with Number 13 reads bmpCard[1][12].
	 */
	private boolean drawCard(Canvas canvas, AnimBase.TAcgCard card, Rect rect)
	{
		try
		{
			if ( card.isMove )
				return false;
			if ( card.Number == 0 )
				return false;
			else if ( !card.check() )
				return false;
			else if ( bmpCard[card.kind() - 1][card.Number - 1] == null )
				return false;
			else if ( rect == null )
				return false;
			else
				canvas.drawBitmap(bmpCard[card.kind() - 1][card.Number - 1], null, rect, null);
			return true;
		}
		catch (Exception e)
		{
			Error("App008", e);
			return false;
		}
	}

	/**
	 * Bitmap overload; a null rect skips the draw silently.
	 */
	private void drawCard( Canvas canvas, Bitmap bmp, Rect rect ) { if ( rect != null ) canvas.drawBitmap(bmp, null, rect, null); }
	private void drawTextCut( Canvas canvas )
	{
		try
		{
			// Appends the name of the player that DecState derives from PlayPartNow to the cut
			// prompt.
			drawText(canvas, rectTextMesCut, Global.act.getString(arb.mhm.arbstandard.R.string.arb_select_cutting_card) + " " + GetTextPlayer( DecState( PlayPartNow ) ), 1 );
		}
		catch (Exception e)
		{
			Error("App020", e);
		}
	}

	private void drawTextFinal( Canvas canvas, Rect rect, String text, int result )
	{
		// Draws "name: score", for example "East: 12" for text East and result 12.
		drawText(canvas, rect, text + ": " + result, 1);
	}

	private void drawTextPlay( Canvas canvas )
	{
		try
		{
			// The label of PlayPartNow is drawn in style 2 and the other three in style 1.
			if ( PlayPartNow == TAcgStatePlayer.scEast ) drawText(canvas, rectTextEast, textEast, 2, ArbClassGame.TTextAlign.Left);
			else drawText(canvas, rectTextEast, textEast, 1, ArbClassGame.TTextAlign.Left);
			if ( PlayPartNow == TAcgStatePlayer.scWest ) drawText(canvas, rectTextWest, textWest, 2, ArbClassGame.TTextAlign.Left);
			else drawText(canvas, rectTextWest, textWest, 1, ArbClassGame.TTextAlign.Left);
			if ( PlayPartNow == TAcgStatePlayer.scNorth ) drawText(canvas, rectTextNorth, textNorth, 2, ArbClassGame.TTextAlign.Left);
			else drawText(canvas, rectTextNorth, textNorth, 1, ArbClassGame.TTextAlign.Left);
			if ( PlayPartNow == TAcgStatePlayer.scSouth ) drawText(canvas, rectTextSouth, textSouth, 2, ArbClassGame.TTextAlign.Left);
			else drawText(canvas, rectTextSouth, textSouth, 1, ArbClassGame.TTextAlign.Left);

			if ( TypePlay == TAcgTypePlay.tpTarneeb )
			{
				// Bid display: -1 shows "P", 0 shows nothing, and any other value shows the
				// number.
				if ( EnsureEast == -1 )
					drawText(canvas, rectEnsureEast, "P", 1);
				else if ( EnsureEast != 0 )
					drawText(canvas, rectEnsureEast, Integer.toString(EnsureEast), 1);
				if ( EnsureWest == -1 )
					drawText(canvas, rectEnsureWest, "P", 1);
				else if ( EnsureWest != 0 )
					drawText(canvas, rectEnsureWest, Integer.toString(EnsureWest), 1);
				if ( EnsureNorth == -1 )
					drawText(canvas, rectEnsureNorth, "P", 1);
				else if ( EnsureNorth != 0 )
					drawText(canvas, rectEnsureNorth, Integer.toString(EnsureNorth), 1);
				if ( EnsureSouth == -1 )
					drawText(canvas, rectEnsureSouth, "P", 1);
				else if ( EnsureSouth != 0 )
					drawText(canvas, rectEnsureSouth, Integer.toString(EnsureSouth), 1);
			}

			// The turn marker follows PlayNow, which can differ from the highlighted PlayPartNow.
			if ( (PlayNow == TAcgStatePlayer.scEast) && (rectSelectEast != null) ) canvas.drawBitmap(getOptionSelectBitmap(), null, rectSelectEast, null);
			if ( (PlayNow == TAcgStatePlayer.scWest) && (rectSelectWest != null) ) canvas.drawBitmap(getOptionSelectBitmap(), null, rectSelectWest, null);
			if ( (PlayNow == TAcgStatePlayer.scNorth) && (rectSelectNorth != null) ) canvas.drawBitmap(getOptionSelectBitmap(), null, rectSelectNorth, null);
			if ( (PlayNow == TAcgStatePlayer.scSouth) && (rectSelectSouth != null) ) canvas.drawBitmap(getOptionSelectBitmap(), null, rectSelectSouth, null);

			// Tarneeb 63 shows two team totals: East + West in the west row and South + North in
			// the south row. Multi non-Tarneeb shows only the South + North total. Otherwise, each
			// seat gets its own row.
			if ( TypePlay == TAcgTypePlay.tpTarneeb && IsTarneeb63 )
			{
				drawTextFinal( canvas, rectFinalWest, textEast, ResultFinalEast + ResultFinalWest );
				drawTextFinal( canvas, rectFinalSouth, textSouth, ResultFinalSouth + ResultFinalNorth );
			}
			else if ( IsMulti && TypePlay != TAcgTypePlay.tpTarneeb )
			{
				drawTextFinal( canvas, rectFinalSouth, textSouth, ResultFinalSouth + ResultFinalNorth );
			}
			else
			{
				drawTextFinal( canvas, rectFinalEast, textEast, ResultFinalEast );
				drawTextFinal( canvas, rectFinalWest, textWest, ResultFinalWest );
				drawTextFinal( canvas, rectFinalNorth, textNorth, ResultFinalNorth );
				drawTextFinal( canvas, rectFinalSouth, textSouth, ResultFinalSouth );
			}
		}
		catch (Exception e)
		{
			Error("App020", e);
		}
	}

	private void drawCardCut( Canvas canvas )
	{
		try
		{

			// Draws in index order, so higher-index cards overlap lower ones. A selected card
			// first gets the light image behind it, a tenth larger on each axis.
			for ( int i = 1; i < Cards.length; i++ )
			{
				if ( Cards[i].isSelect ) {
					Rect rect = new Rect(Cards[i].rectCut);
					inflateRect( rect, rect.width() / 10, rect.height() / 10 );
					canvas.drawBitmap(bmpLight, null, rect, null);
				}
				if ( Cards[i].Hide )
					drawCard( canvas, bmpBackHold, Cards[i].rectCut );
				else
					drawCard( canvas, Cards[i], Cards[i].rectCut );
			}
		}
		catch (Exception e)
		{
			Error("App002", e);
		}
	}

	private void drawCardPlay(Canvas canvas)
	{
		try
		{

			// The deck is shown during apportioning, or later whenever any card is in scRecycle.
			boolean isDrawAbider = (LevelDraw == TAcgLevelDraw.ldApportions);
			if ( StatePlay == TAcgStatePlay.spTrex )
			{
				// Per suit it tracks, among table cards in scTricks, the ten, the highest card
				// above ten and the lowest below ten. For example, clubs 7, 9, 10, J and K gives
				// high K, ten 10 and low 7.
				int[][] index = new int[5][3];
				int[][] maxMin = new int[5][3];
				int[] num = new int[5];
				for ( int i = Ord(TAcgKindCard.kcClub); i <= Ord(TAcgKindCard.kcHearts); i++ )
				{
					index[i][0] = -1;
					index[i][1] = -1;
					index[i][2] = -1;
					maxMin[i][0] = -1;
					maxMin[i][1] = -1;
					// The sentinels -1 and 14 let any real rank 1..13 win the first comparison.
					maxMin[i][2] = 14;
					num[i] = -1;
				}

				for ( int i = 1; i < Cards.length; i++ )
				{
					if ( ( Cards[i].Visible == false ) || ( Cards[i].isMove ) ) continue;
					if ( Cards[i].State == TAcgStatePlayer.scTricks )
					{
						int kind = Ord( Cards[i].Kind );
						if ( Cards[i].Number == 10 )
						{
							index[kind][1] = i;
						}
						else
						{
							if ( ( Cards[i].Number > 10 ) && ( Cards[i].Number > maxMin[kind][0] ) )
							{
								index[kind][0] = i;
								maxMin[kind][0] = Cards[i].Number;
							}
							else if ( ( Cards[i].Number < 10 ) && ( Cards[i].Number < maxMin[kind][2] ) )
							{
								index[kind][2] = i;
								maxMin[kind][2] = Cards[i].Number;
							}
						}
					}
					// With IsMulti, a card of Number 1 still in a player's state (up to scNorth)
					// is drawn in that player's result column. num starts at -1, so the first one
					// lands in slot 0.
					if ( IsMulti )
					{
						int stateNumber = Ord( Cards[i].State );
						if ( stateNumber > Ord( TAcgStatePlayer.scNorth ) ) continue;
						else if ( Cards[i].Number != 1 ) continue;
						num[stateNumber]++;
						if ( isShowResultCard == false )
							drawCard(canvas, bmpBackHold, rectResult[stateNumber][num[stateNumber]]);
						else
							drawCard(canvas, Cards[i], rectResult[stateNumber][num[stateNumber]]);
					}
				}

				// A suit with no ten on the table shows the empty placeholder in the middle slot
				// instead.
				for ( int kind = Ord( TAcgKindCard.kcClub ); kind <= Ord( TAcgKindCard.kcHearts ); kind++ )
				{
					if ( index[kind][0] != -1 ) drawCard(canvas, Cards[index[kind][0]], rectTricks[kind][0]);
					if ( index[kind][1] != -1 ) drawCard(canvas, Cards[index[kind][1]], rectTricks[kind][1]);
					else drawCard(canvas, bmpNull, rectTricks[kind][1]);
					if ( index[kind][2] != -1 ) drawCard(canvas, Cards[index[kind][2]], rectTricks[kind][2]);
				}

				drawCard(canvas, bmpPass, rectPass);

			}
			else if ( typeSelect == TAcgTypeSelect.tsNone )
			{
				drawCard(canvas, bmpNull, rectPlayEast);
				drawCard(canvas, bmpNull, rectPlayNorth);
				drawCard(canvas, bmpNull, rectPlayWest);
				drawCard(canvas, bmpNull, rectPlaySouth);
			}

			// Centre cards go to their seat's centre slot. Cards in scLast or scRecycle are
			// skipped here, and the rest are drawn at their hand slot, face down when hidden
			// unless isShowCard is set.
			for ( int i = 1; i < Cards.length; i++ )
			{
				if ( ( Cards[i].Visible == false ) || ( Cards[i].State == TAcgStatePlayer.scTricks ) ) continue;
				if  (Cards[i].State == TAcgStatePlayer.scCenterEast)
					drawCard(canvas, Cards[i], rectPlayEast);
				else if (Cards[i].State == TAcgStatePlayer.scCenterNorth)
					drawCard(canvas, Cards[i], rectPlayNorth);
				else if ( Cards[i].State == TAcgStatePlayer.scCenterWest)
					drawCard(canvas, Cards[i], rectPlayWest);
				else if ( Cards[i].State == TAcgStatePlayer.scCenterSouth )
					drawCard(canvas, Cards[i], rectPlaySouth);
				else if ( ( Cards[i].State == TAcgStatePlayer.scLast ) || ( Cards[i].State == TAcgStatePlayer.scRecycle ) )
					continue;
				else
				{
					if ( Cards[i].Hide && ! isShowCard )
					{
						drawCard(canvas, bmpBackHold, Cards[i].rectPlay);
					}
					else
					{
						drawCard(canvas, Cards[i], Cards[i].rectPlay);
					}
				}
			}

			for ( int i = 1; i <= 52; i++ )
				if ( Cards[i].State == TAcgStatePlayer.scRecycle )
					isDrawAbider = true;
			if ( isDrawAbider )
				drawCard(canvas, bmpBackHold, rectAbiderMain);

			// Played cards whose LastState is a seat are stacked in abider slots 1, 2, ... in
			// index order, each labelled with its owner.
			int k = 0;
			for ( int i = 1; i <= 52; i++ )
			{
				if  (! ( Cards[i].State == TAcgStatePlayer.scRecycle ) )
				{
					if (Cards[i].State == TAcgStatePlayer.scLast) {
						if ( (Cards[i].LastState == TAcgStatePlayer.scEast) || (Cards[i].LastState == TAcgStatePlayer.scNorth) || (Cards[i].LastState == TAcgStatePlayer.scWest) || (Cards[i].LastState == TAcgStatePlayer.scSouth) ) {
							k++;
							drawCard(canvas, Cards[i], rectAbiderCard[k]);
							drawText( canvas, rectAbiderText[k], GetTextStateCard( Cards[i].LastState ), 2 );
						}
					}
				}
			}

			// A StatePlay ordinal of 0 draws no game icon; ordinal n uses bmpStatePlay_01[n - 1].
			int index = Ord(StatePlay) - 1;
			if ( index >= 0 )
			{
				drawText(canvas, rectTypePlayText, Global.typePlayText, 1, ArbClassGame.TTextAlign.Right);

				drawCard( canvas, bmpStatePlay_01[index], rectStatePlay );
				drawText(canvas, rectStatePlayText, Global.statePlayText, 1);
			}

			// Each seat shows as many card backs in its result column as its count. For example,
			// ResultSouthAll = 3 fills rectResult[south][0..2]. Complex collection play uses the
			// collection counts instead.
			for ( int player = Ord(TAcgStatePlayer.scEast); player <= Ord(TAcgStatePlayer.scNorth); player++ )
			{
				int result = ResultEastAll;
				if ( Global.isComplex && ( StatePlay == TAcgStatePlay.spCollection ) )
				{
					result = ResultEastCollection;
					if ( player == Ord(TAcgStatePlayer.scSouth) ) result = ResultSouthCollection;
					if ( player == Ord(TAcgStatePlayer.scWest) ) result = ResultWestCollection;
					if ( player == Ord(TAcgStatePlayer.scNorth) ) result = ResultNorthCollection;
				}
				else
				{
					if ( player == Ord(TAcgStatePlayer.scSouth) ) result = ResultSouthAll;
					if ( player == Ord(TAcgStatePlayer.scWest) ) result = ResultWestAll;
					if ( player == Ord(TAcgStatePlayer.scNorth) ) result = ResultNorthAll;
				}

				for ( int j = 0; j < result; j++ )
				{
					drawCard( canvas, bmpBackHold, rectResult[player][j] );
				}
			}

			drawText( canvas, rectStatisticsClick, R.string.arb_results, 1 );
		}
		catch (Exception e)
		{
			Error("App000", e);
		}
	}

	private void drawAnimation( Canvas canvas ) {
		// The overlay number is drawn in a 2 x 2 card box centred on the table.
		if ( numAnimation != -1 )
		{
			int left1 = rectMain.width() / 2 - widthCard, top1 = rectMain.height() / 2 - heightCard;
			drawText( canvas, new Rect(left1, top1, left1 + widthCard * 2, top1 + heightCard * 2), Integer.toString( numAnimation ), 2 );
		}
		// The moving-card layer is drawn last, so animated cards appear above everything on the
		// table.
		if ( isAnimationDraw ) canvas.drawBitmap(bmpAnimation, null, rectMain, null);
	}

	/**
	 * Mirror of drawCard: it only draws cards that are moving and not in a centre state.
	 */
	private boolean drawCardMove(Canvas canvas, TAcgCard card, Rect rect)
	{
		try
		{
			if ( card.isMove == false ) return false;
			else if ( card.isCenter() ) return false;
			else if ( card.check() == false ) return false;
			else if ( bmpCard[card.kind() - 1][card.Number - 1] == null ) return false;
			else if ( rect == null ) return false;
			else canvas.drawBitmap(bmpCard[card.kind() - 1][card.Number - 1], null, rect, null);
			return true;
		}
		catch (Exception e)
		{
			Error("App007", e);
		}
		return false;
	}

	/**
	 * Draws the dragged card centred on the finger, lowered by half a fan step. With move (500,
	 * 600), a 100 x 200 card and distanceHeight 9.6, the card's top-left is (450, 504).
	 */
	public void drawMoveCard( Canvas canvas )
	{
		if ( moveIndex == -1 ) return;
		if ( moveX == -1 ) return;
		if ( moveY == -1 ) return;

		try
		{
			int top1 = (int)(moveY - heightCard / 2 + distanceHeight / 2);
			int left1 = (int)(moveX - widthCard / 2);

			TAcgCard card = Cards[moveIndex];
			if ( card.isMove )
			{
				drawCardMove( canvas, card, new Rect(left1, top1, left1 + widthCard, top1 + heightCard) );
			}
		}
		catch (Exception e)
		{
			Error("App013", e);
		}
	}

	@Override
	public void moveAnimationCard(Rect rectFrom, Rect rectTo, Bitmap bmp)
	{
		// Wraps the single target as a one-element array and runs the multi-target animation
		// below.
		super.moveAnimationCard(rectFrom, rectTo, bmp);
		moveAnimationCard(rectFrom, new Rect[]{ new Rect(rectTo) }, bmp);
	}

	@Override
	public void moveAnimationCard(Rect[] rectFrom, Bitmap bmp)
	{
		// Deal form: every card flies from the deck slot to its target.
		super.moveAnimationCard(rectFrom, bmp);
		moveAnimationCard(rectAbiderMain, rectFrom, bmp);
	}

	@Override
	public void moveAnimationCard(Rect rectFrom, Rect[] rectTo, Bitmap bmp)
	{
		super.moveAnimationCard(rectFrom, rectTo, bmp);
		try
		{
			// Null targets are skipped in every loop, so callers may leave gaps in rectTo.
			int[] xpoint = new int[rectTo.length];
			int[] ypoint = new int[rectTo.length];
			for ( int i = 0; i < rectTo.length; i++ )
			{
				if ( rectTo[i] == null ) continue;
				xpoint[i] = rectTo[i].left;
				ypoint[i] = rectTo[i].top;
			}

			int  left1 = rectFrom.left, top1 = rectFrom.top;

			int[] valHeight = new int[rectTo.length];
			int[] valWidth = new int[rectTo.length];

			for ( int i = 0; i < rectTo.length; i++ )
			{
				if ( rectTo[i] == null ) continue;
				// Each target gets its own random step count of 5..19, so cards arrive at
				// different times. From (500, 800) to (100, 200) in 10 steps gives 40 px and 60 px
				// per step.
				int steps = random.nextInt(15) + 5;

				valHeight[i] = ( top1 - ypoint[i] ) / steps;
				valWidth[i] = ( left1 - xpoint[i] ) / steps;
				if ( valHeight[i] < 0 ) valHeight[i] = 1;
				if ( valWidth[i] < 0 ) valWidth[i] = 1;
			}

			// Fixed at 13 entries, so at most 13 targets can be animated at once.
			int[] x = new int[13];
			int[] y = new int[13];
			for ( int i = 0; i < rectTo.length; i++ )
			{
				if ( rectTo[i] == null ) continue;
				x[i] = left1;
				y[i] = top1;
			}

			boolean isDraw = true;
			int count = 0, k = 0;
			// Frames per screen redraw. For example, speedCount 50 and a move time of 8 give 50 /
			// 5 - 8 = 2, so every second step is shown; the result is never below 1.
			int drawCount = ( ( Global.speedCount / 5 ) - Setting.animationsMoveTime() );
			if ( drawCount <= 0 ) drawCount = 1;

			// At most 25 steps
			while ( isDraw && count < 25 )
			{
				count++;
				for ( int i = 0; i < rectTo.length; i++ )
				{
					if ( rectTo[i] == null ) continue;
					if ( x[i] > xpoint[i] ) x[i] = x[i] - valWidth[i];
					if ( y[i] > ypoint[i] ) y[i] = y[i] - valHeight[i];
					if ( x[i] < xpoint[i] ) x[i] = xpoint[i];
					if ( y[i] < ypoint[i] ) y[i] = ypoint[i];
				}
				isDraw = false;
				// The loop continues while any target still has more than one step left on either
				// axis.
				for ( int i = 0; i < rectTo.length; i++ )
				{
					if ( rectTo[i] == null ) continue;
					if ( ( x[i] - valWidth[i] > xpoint[i] ) || ( y[i] - valHeight[i] > ypoint[i] ) )
						isDraw = true;
				}

				// Each step clears the shared layer and redraws all moving cards relative to
				// rectMain; drawGame then composes it through drawAnimation.
				bmpAnimation.eraseColor(Color.TRANSPARENT);
				Canvas canvas = new Canvas(bmpAnimation);

				for ( int i = 0; i < rectTo.length; i++ )
				{
					if ( rectTo[i] == null ) continue;
					int left2 = x[i] - rectMain.left, top2 = y[i] - rectMain.top;
					drawCard( canvas, bmp, new Rect( left2, top2, left2 + widthCard, top2 + heightCard ) );
				}
				if ( ++k == drawCount )
				{
					drawGame();
					k = 0;
				}
			}

		}
		catch (Exception e)
		{
			Error("App115", e);
		}
	}

	@Override
	public void moveAnimationCardCenter(Rect rectFrom, Rect rectTo, Bitmap bmp)
	{
		try
		{
			// Uses 10..24 steps. The y values are made relative to rectMain.top, because
			// bmpAnimation starts at the table top, while x is left as is.
			int steps = random.nextInt(15) + 10;

			AnimaCard mAnima = new AnimaCard();
			mAnima.x1 = rectFrom.left;
			mAnima.x2 = rectTo.left;
			mAnima.y1 = rectFrom.top - rectMain.top;
			mAnima.y2 = rectTo.top - rectMain.top;
			mAnima.height = rectTo.height();
			mAnima.width =  rectTo.width();

			// AnimaCard receives unsigned step sizes plus direction flags, so the division never
			// has a negative numerator.
			if ( mAnima.y1 > mAnima.y2 )
			{
				mAnima.addHeight = ( mAnima.y1 - mAnima.y2 ) / steps;
				mAnima.isAddBottom = false;
			}
			else
			{
				mAnima.addHeight = ( mAnima.y2 - mAnima.y1 ) / steps;
				mAnima.isAddBottom = true;
			}

			if ( mAnima.x1 > mAnima.x2 )
			{
				mAnima.addWidth = ( mAnima.x1 - mAnima.x2 ) / steps;
				mAnima.isAddRight = false;
			}
			else
			{
				mAnima.addWidth =  ( mAnima.x2 - mAnima.x1 ) / steps;
				mAnima.isAddRight = true;
			}

			boolean isDraw = true;
			int count = -1, k = -1;
			while ( isDraw )
			{
				// count starts at -1, so there are at most 101 passes even if isEnd never reports
				// true.
				if ( ++count > 100 ) isDraw = false;
				if ( isDraw == false ) break;
				k++;

				Canvas canvas = null;
				// Only every animationsMoveCenter-th pass clears, draws and shows a frame. k
				// starts at 0, so the first pass always draws.
				boolean isDraw2 = ( ( k % Setting.animationsMoveCenter()) == 0 );
				if ( isDraw2 )
				{
					bmpAnimation.eraseColor(Color.TRANSPARENT);
					canvas = new Canvas(bmpAnimation);
				}

				mAnima.add();
				Rect rect2 = new Rect();
				rect2.left = mAnima.getX();
				rect2.top = mAnima.getY();
				rect2.right = rect2.left + mAnima.width;
				rect2.bottom = rect2.top + mAnima.height;

				isDraw = ! ( mAnima.isEnd() );
				if ( isDraw2 )
				{
					drawCard( canvas, bmp, rect2 );
					drawGame();
				}
			}
		}
		catch (Exception e)
		{
			Error("App115", e);
		}
	}

	/**
	 * Returns false while the current point lies within spaceDown - 1 of the down point along the
	 * tested offset pairs. For example, with spaceDown 33, a down at (100, 100) and a move to
	 * (120, 110) gives false, while a move to (140, 100) gives true and starts the drag.
	 */
	private boolean checkCardDownMove( int x, int y )
	{
		int x1 = (int)downX, y1 = (int)downY;
		if ( ( x1 == x ) && ( y1 == y ) ) return false;

		for ( int i = 0; i < spaceDown; i++ )
		{
			for ( int j = 0; j < spaceDown; j++ )
			{
				if ( ( x1 == x + i ) && ( y1 == y ) ) return false;
				else if ( ( x1 == x + i ) && ( y1 == y + j ) ) return false;
				else if ( ( x1 == x - i ) && ( y1 == y ) ) return false;
				else if ( ( x1 == x - i ) && ( y1 == y - j ) ) return false;
				else if ( ( x1 == x ) && ( y1 == y + j ) ) return false;
				else if ( ( x1 == x + i ) && ( y1 == y + j ) ) return false;

				else if ( ( x1 == x ) && ( y1 == y - j ) ) return false;
				else if ( ( x1 == x + i ) && ( y1 == y - j ) ) return false;
			}
		}
		return true;
	}

	/**
	 * Of the south cards that are visible, face up and under the point, the last in index order
	 * wins. That is the one drawCardPlay painted on top.
	 */
	private boolean checkCardView( float x, float y )
	{
		posIndex = -1;
		try
		{
			for ( int i = 1; i <= 52; i++ )
				if ( Cards[i].State == TAcgStatePlayer.scSouth && Cards[i].Visible && ( Cards[i].Hide == false ) )
					if ( checkRect( Cards[i].rectPlay, x, y ) ) posIndex = i;
			if ( posIndex == -1 ) return false;
			return true;
		}
		catch (Exception e)
		{
			Error("App015", e);
		}
		return false;
	}

	@Override
	public void PlaySouthThread(int uIndex, AnimBase.TAcgStatePlayer uState)
	{
		// PlaySouth runs off the calling thread; endThread is in finally, so it runs even when the
		// play throws.
		super.PlaySouthThread(uIndex, uState);
		new Thread()
		{
			public void run()
			{
				startThread();
				try
				{
					PlaySouth( uIndex, uState );
				}
				catch (Exception e)
				{
					Error("App220", e);
				}
				finally
				{
					endThread();
				}
			}
		}.start();
	}

	public void AfterCutCardsThread(final AnimBase.TAcgStatePlayer uState, final int uConst, final int uIndex )
	{
		// Runs the cut follow-up on its own thread, bracketed by startThread and endThread.
		new Thread()
		{
			public void run()
			{
				startThread();
				try
				{
					AfterCutCards( uState, uConst, uIndex );
				}
				catch (Exception e)
				{
					Error("App221", e);
				}
				endThread();
			}
		}.start();
	}

	private void PlaySouth( int index, AnimBase.TAcgStatePlayer player )
	{
		// The seat is captured before MoveCardToCenter changes the card's state. A pass (index -1)
		// uses the given player instead.
		TAcgStatePlayer stateBefore;
		if ( index != -1 )
			stateBefore = Cards[index].State;
		else
			stateBefore = player;

		// After a successful move, the turn goes to the seat after stateBefore. When the game says
		// no next player, the hand is scored.
		if ( MoveCardToCenter( index, player ) )
		{
			MovePositionMatrix( true );
			SleepPlay();

			if ( TypePlay == TAcgTypePlay.tpTarneeb ) {
				if (NextPlayerTarneeb(incStatePlayer(stateBefore)) == false) {
					ResultPlayer();
				}
			}
			else if ( TypePlay == TAcgTypePlay.tpTrex )
			{
				if ( NextPlayerTricks( incStatePlayer( stateBefore ) ) == false )
				{
					ResultPlayer();
				}
			}
		}
	}

	private boolean ResultPlayer()
	{
		// Scores by game type and reports true in every case.
		if ( TypePlay == TAcgTypePlay.tpTarneeb )
			ResultPlayerTarneeb();
		else if ( TypePlay == TAcgTypePlay.tpTrex )
			ResultPlayerTricks();
		return true;
	}

	@Override
	public void drawLevelBack()
	{
		if ( Global.typePlay == TAcgTypePlay.tpSolitaire ) { drawLevelBackSolitaire(); return; }
		super.drawLevelBack();
	}

	private void drawIndexTricks( Canvas canvas, int bmpIndex, int index, TAcgTypeTricks tricks, TAcgStatePlay text )
	{
		// Tiles with HoldTypeTricks set use the _00 image and text style 0; onDownEvent ignores
		// taps on them.
		if ( HoldTypeTricks[ Ord(tricks) ] )
		{
			canvas.drawBitmap(bmpStatePlay_00[bmpIndex], null, rectIndexTricks[index][0], null);
			drawText(canvas, rectIndexTricks[index][1], GetTextStatePlay( text ), 0);
		}
		else
		{
			canvas.drawBitmap(bmpStatePlay_01[bmpIndex], null, rectIndexTricks[index][0], null);
			drawText(canvas, rectIndexTricks[index][1], GetTextStatePlay( text ), 1);
		}
	}

	private void drawIndexTarneeb( Canvas canvas, int bmpIndex, int index )
	{
		canvas.drawBitmap(bmpStatePlay_01[bmpIndex], null, rectIndexTarneeb[index], null);
	}

	private void drawSelectType( Canvas canvas )
	{
		// Complex mode offers two tiles (tricks, collection) and simple mode offers five. The slot
		// order must match the tsTrex branch in onDownEvent.
		if ( typeSelect == TAcgTypeSelect.tsTrex )
		{
			if ( Global.isComplex )
			{
				drawIndexTricks( canvas, 8, 0, TAcgTypeTricks.ttTricks, TAcgStatePlay.spTrex );
				drawIndexTricks( canvas, 7, 1, TAcgTypeTricks.ttCollection, TAcgStatePlay.spCollection );
			}
			else
			{
				drawIndexTricks( canvas, 4, 0, TAcgTypeTricks.ttKing, TAcgStatePlay.spKing );
				drawIndexTricks( canvas, 5, 1, TAcgTypeTricks.ttQueen, TAcgStatePlay.spQueen );
				drawIndexTricks( canvas, 8, 2, TAcgTypeTricks.ttTricks, TAcgStatePlay.spTrex );
				drawIndexTricks( canvas, 7, 3, TAcgTypeTricks.ttCollection, TAcgStatePlay.spCollection );
				drawIndexTricks( canvas, 6, 4, TAcgTypeTricks.ttDiamonds, TAcgStatePlay.spDiamonds );
			}
			drawText(canvas, rectIndexTricksText, arb.mhm.arbstandard.R.string.arb_please_pick_your_game, 2);
		}
		if (typeSelect == TAcgTypeSelect.tsTarneeb)
		{
			// Slot 2 shows image 3 and slot 3 shows image 2; onDownEvent maps slot 2 to hearts and
			// slot 3 to spades.
			drawIndexTarneeb( canvas, 0, 0 );
			drawIndexTarneeb( canvas, 1, 1 );
			drawIndexTarneeb( canvas, 2, 3 );
			drawIndexTarneeb( canvas, 3, 2 );
			drawText( canvas, rectIndexTarneebText, arb.mhm.arbstandard.R.string.arb_game_selection, 2 );
		}
		if (typeSelect == TAcgTypeSelect.tsPlay)
		{
			if ( IsTarneeb63 )
			{
				for ( int i = 0; i < rectIndexPlay63.length; i++ )
				{
					// The last tile is pass. Slot i stands for bid i + 7 and uses image i + 5.
					// Bids at or below maxEnsureHold use the _00 set. For example, with
					// maxEnsureHold 9, slots 0..2 (bids 7..9) are shown as unavailable.
					if ( i == (rectIndexPlay63.length - 1) )
					{
						canvas.drawBitmap( bmpPass, null, rectIndexPlay63[i], null );
					}
					else
					{
						if ( maxEnsureHold >= i + 7 )
						canvas.drawBitmap(bmpNum00[i + 5], null, rectIndexPlay63[i], null);
						else canvas.drawBitmap(bmpNum63[i + 5], null, rectIndexPlay63[i], null);
					}
				}
			}
			else {
				for ( int i = 0; i < rectIndexPlay41.length; i++ )
				{
					// Slot i stands for bid i + 2. Bid 2 is unavailable from a hold of 30 and bid
					// 3 from 40. From 30 upward, the other tiles switch to the num_63 images.
					if ( i == 0 && (resultFinalHold >= 30) ) canvas.drawBitmap(bmpNum00[i], null, rectIndexPlay41[i], null);
					else if (i == 1 && (resultFinalHold >= 40) ) canvas.drawBitmap(bmpNum00[i], null, rectIndexPlay41[i], null);
					else if ( resultFinalHold >= 30 ) canvas.drawBitmap(bmpNum63[i], null, rectIndexPlay41[i], null);
					else canvas.drawBitmap(bmpNum41[i], null, rectIndexPlay41[i], null);
				}
			}
			drawText( canvas, rectIndexPlayText, arb.mhm.arbstandard.R.string.arb_choose_game_ensure, 2 );
		}
	}

	@Override
	public void drawLevel(Canvas canvas)
	{
		if ( Global.typePlay == TAcgTypePlay.tpSolitaire ) { drawLevelSolitaire( canvas ); return; }
		super.drawLevel( canvas );
		if (LevelDraw == TAcgLevelDraw.ldNone) return;
		try
		{
			// The cut screen and the play screen are exclusive. The animation layer, dragged card,
			// speed and exit icons are drawn after them, so they stay on top.
			if ( LevelDraw == TAcgLevelDraw.ldCut )
			{
				drawCardCut( canvas );
				drawTextCut( canvas );
			}
			else
			{
				drawCardPlay( canvas );
				drawTextPlay( canvas );
				drawSelectType( canvas );
			}

			drawAnimation( canvas );
			drawMoveCard( canvas );
			drawSpeed(canvas);
			drawExit(canvas);
		}
		catch (Exception e)
		{
			Error("App004", e);
		}
	}

	public void drawSpeed(Canvas canvas)
	{
		if ( LevelDraw != TAcgLevelDraw.ldPlay ) return;
		try
		{
			// Setting.indexSpeed is cycled through 0..3 in onDownEvent, matching the four speed
			// images.
			canvas.drawBitmap(bmpSpeed[Setting.indexSpeed], null, rectSpeed, null);
		}
		catch (Exception e)
		{
			addError("App053", e);
		}
	}

	public void drawExit(Canvas canvas)
	{
		if ( LevelDraw != TAcgLevelDraw.ldPlay ) return;
		try
		{
			canvas.drawBitmap(getOptionExitBitmap(), null, rectExit, null);
		}
		catch (Exception e)
		{
			addError("App053", e);
		}
	}

	@Override
	public void showNextLevel(boolean isAgain)
	{
		if ( Global.typePlay == TAcgTypePlay.tpSolitaire ) { soundWinnerSolitaire(); return; }
		super.showNextLevel(isAgain);
	}

	@Override
	public void showStatistics(boolean isAgain)
	{
		super.showStatistics(isAgain);
		try
		{
			// Statistics is built on the UI thread, because this can be called from the touch
			// path.
			Global.act.runOnUiThread(new Runnable() {
				public void run()
				{
					try
					{
						new Statistics(Animation.this);
					}
					catch (Exception e)
					{
						Error("App016", e);
					}
				}
			});
		}
		catch (Exception e)
		{
			Error("App016", e);
		}
	}

	@Override public void onMoveEvent(float x, float y)
	{
		if ( Global.typePlay == TAcgTypePlay.tpSolitaire ) { onMoveEventSolitaire(x, y); return; }
		super.onMoveEvent(x, y);

		// Dragging only works on south's turn while touch is enabled.
		if ( Global.isStopTouch ) return;
		else if ( PlayNow != TAcgStatePlayer.scSouth ) return;

		if ( LevelDraw == TAcgLevelDraw.ldPlay )
		{
			try
			{
				if ( ( downX != -1 ) && ( downY != -1 ) )
				{
					// The first move beyond the dead zone starts the drag from the down point and
					// marks the card found on touch-down as moving. Later moves track the finger
					// and redraw.
					if ( ( moveX == -1 ) && ( moveY == -1 ) )
					{
						if ( checkCardDownMove( (int)x, (int)y ) == true )
						{
							moveX = downX;
							moveY = downY;
							moveIndex = posIndex;
							if ( moveIndex != -1 )
							{
								Cards[moveIndex].isMove = true;
							}
						}
					}
					else
					{
						moveX = x;
						moveY = y;
						drawGame();
					}
				}
			}
			catch (Exception e)
			{
				Error("App017", e);
			}
		}
	}

	@Override public void clickParts(int index)
	{
		super.clickParts(index);

		try
		{
			// Maps the menu index to a mode. 7/6 are Trex simple (multi or not), 5/4 are Trex
			// complex, 3/2 are Tarneeb 41, 1 is Tarneeb 63 multi, and any other value is
			// solitaire. levelID is 1 exactly when IsMulti is set.
			if ( index == 7 )
			{
				Global.typePlay = TAcgTypePlay.tpTrex;
				Global.isTarneeb63 = false;
				IsMulti = true;
				Global.isComplex = false;
				Global.levelID = 1;
			}
			else if ( index == 6 )
			{
				Global.typePlay = TAcgTypePlay.tpTrex;
				Global.isTarneeb63 = false;
				IsMulti = false;
				Global.isComplex = false;
				Global.levelID = 0;
			}
			else if ( index == 5 )
			{
				Global.typePlay = TAcgTypePlay.tpTrex;
				Global.isTarneeb63 = false;
				IsMulti = true;
				Global.isComplex = true;
				Global.levelID = 1;
			}
			else if ( index == 4 )
			{
				Global.typePlay = TAcgTypePlay.tpTrex;
				Global.isTarneeb63 = false;
				IsMulti = false;
				Global.isComplex = true;
				Global.levelID = 0;
			}
			else if ( index == 3 )
			{
				Global.typePlay = TAcgTypePlay.tpTarneeb;
				Global.isTarneeb63 = false;
				Global.isComplex = false;
				IsMulti = true;
				Global.levelID = 1;
			}
			else if ( index == 2 )
			{
				Global.typePlay = TAcgTypePlay.tpTarneeb;
				Global.isTarneeb63 = false;
				Global.isComplex = false;
				IsMulti = false;
				Global.levelID = 0;
			}
			else if ( index == 1 )
			{
				Global.typePlay = TAcgTypePlay.tpTarneeb;
				Global.isTarneeb63 = true;
				Global.isComplex = false;
				IsMulti = true;
				Global.levelID = 1;
			}
			else
			{
				Global.typePlay = TAcgTypePlay.tpSolitaire;
				Global.isTarneeb63 = false;
				Global.isComplex = false;
				IsMulti = false;
				Global.levelID = 0;
			}
			newCardGames();
		}
		catch (Exception e)
		{
			Error("App002", e);
		}
	}

	@Override public void onDownEvent(float x, float y) {
		if ( Global.typePlay == TAcgTypePlay.tpSolitaire ) { onDownEventSolitaire(x, y); return; }

		super.onDownEvent(x, y);

		// Open selection grids take the tap before any play handling. Each accepted pick calls
		// setStopUpEvent, so its up event is swallowed.
		if ( typeSelect == TAcgTypeSelect.tsPlay )
		{
			if ( IsTarneeb63 )
			{
				for ( int i = 0; i < rectIndexPlay63.length; i++ )
				{
					if ( checkRect( rectIndexPlay63[i], x, y ) )
					{
						// A tap on pass stores -1 and closes the grid. It has no return, so the
						// loop goes on checking the remaining tiles.
						if ( i == (rectIndexPlay63.length - 1) )
						{
							setStopUpEvent();
							selectIndexPlayHold = -1;
							typeSelect = TAcgTypeSelect.tsNone;
							drawGame();
						}
						else if ( maxEnsureHold < i + 7 )
						{
							setStopUpEvent();
							selectIndexPlayHold = i + 7;
							typeSelect = TAcgTypeSelect.tsNone;
							drawGame();
							return;
						}
					}
				}
			}
			else
			{
				for ( int i = 0; i < rectIndexPlay41.length; i++ )
				{
					if ( checkRect( rectIndexPlay41[i], x, y ) )
					{
						// Skips the disabled tiles drawn by drawSelectType. For example, with hold
						// 35, bid 2 is ignored but bid 3 is accepted as selectIndexPlayHold 3.
						if ( i == 0 && (resultFinalHold >= 30) ) continue;
						if ( i == 1 && (resultFinalHold >= 40) ) continue;
						setStopUpEvent();
						selectIndexPlayHold = i + 2;
						typeSelect = TAcgTypeSelect.tsNone;
						drawGame();
						return;
					}
				}
			}
		}
		else if ( typeSelect == TAcgTypeSelect.tsTrex )
		{
			if ( Global.isComplex )
			{
				for ( int i = 0; i < 2; i++ )
				{
					if ( checkRect( rectIndexTricks[i][0], x, y ) )
					{
						// A tap on an already held tile keeps the grid open, but still redraws and
						// ends handling.
						if ( i == 0 && HoldTypeTricks[ Ord(TAcgTypeTricks.ttTricks) ] == false )
						{
							setStopUpEvent();
							SelectKindPlayThread( TAcgTypeTricks.ttTricks );
							typeSelect = TAcgTypeSelect.tsNone;
						}
						else if ( i == 1 && HoldTypeTricks[ Ord(TAcgTypeTricks.ttCollection) ] == false )
						{
							setStopUpEvent();
							SelectKindPlayThread( TAcgTypeTricks.ttCollection );
							typeSelect = TAcgTypeSelect.tsNone;
						}
						drawGame();
						return;
					}
				}
			}
			else
			{
				for ( int i = 0; i < 5; i++ )
				{
					if ( checkRect( rectIndexTricks[i][0], x, y ) )
					{
						if ( i == 0 && HoldTypeTricks[ Ord(TAcgTypeTricks.ttKing) ] == false )
						{
							setStopUpEvent();
							SelectKindPlayThread( TAcgTypeTricks.ttKing );
							typeSelect = TAcgTypeSelect.tsNone;
						}
						else if ( i == 1 && HoldTypeTricks[ Ord(TAcgTypeTricks.ttQueen) ] == false )
						{
							setStopUpEvent();
							SelectKindPlayThread( TAcgTypeTricks.ttQueen );
							typeSelect = TAcgTypeSelect.tsNone;
						}
						else if ( i == 2 && HoldTypeTricks[ Ord(TAcgTypeTricks.ttTricks) ] == false )
						{
							setStopUpEvent();
							SelectKindPlayThread( TAcgTypeTricks.ttTricks );
							typeSelect = TAcgTypeSelect.tsNone;
						}
						else if ( i == 3 && HoldTypeTricks[ Ord(TAcgTypeTricks.ttCollection) ] == false )
						{
							setStopUpEvent();
							SelectKindPlayThread( TAcgTypeTricks.ttCollection );
							typeSelect = TAcgTypeSelect.tsNone;
						}
						else if ( i == 4 && HoldTypeTricks[ Ord(TAcgTypeTricks.ttDiamonds) ] == false )
						{
							setStopUpEvent();
							SelectKindPlayThread( TAcgTypeTricks.ttDiamonds );
							typeSelect = TAcgTypeSelect.tsNone;
						}
						drawGame();
						return;
					}
				}
			}
		}
		else if ( typeSelect == TAcgTypeSelect.tsTarneeb )
		{
			for ( int i = 0; i < 4; i++ )
			{
				if ( checkRect( rectIndexTarneeb[i], x, y ) )
				{
					// Slot to suit: 0 club, 1 diamond, 2 hearts, 3 spades. This matches the images
					// drawSelectType swaps for slots 2 and 3.
					if ( i == 0 ) SelectKindCardThread( TAcgKindCard.kcClub );
					else if ( i == 1 ) SelectKindCardThread( TAcgKindCard.kcDiamond );
					else if ( i == 2 ) SelectKindCardThread( TAcgKindCard.kcHearts );
					else if ( i == 3 ) SelectKindCardThread( TAcgKindCard.kcSpades );

					setStopUpEvent();
					typeSelect = TAcgTypeSelect.tsNone;
					drawGame();
					return;
				}
			}
		}
		else
		{
			if ( Global.isStopTouch ) return;
			else if ( PlayNow != TAcgStatePlayer.scSouth ) return;

			if ( LevelDraw == TAcgLevelDraw.ldPlay )
			{
				try
				{
					// Opening statistics does not return, so the same tap still goes through the
					// checks below.
					if ( checkRect( rectStatisticsClick, x, y ) ) showStatistics( false );

					if ( checkRect( rectTextEast, x, y ) || checkRect( rectTextWest, x, y ) )
					{
						// The rename dialog is a view, so it is posted to the UI thread.
						Global.act.runOnUiThread(new Runnable() {
							public void run() {
								renameUser();
							}
						});
					}
					if ( checkRect( rectSpeed, x, y ) )
					{
						// Cycles 0, 1, 2, 3, 0 and persists the choice.
						Setting.indexSpeed++;
						if ( Setting.indexSpeed > 3 ) Setting.indexSpeed = 0;
						Setting.setIndexSpeed(Setting.indexSpeed);
						drawGame();
						return;
					}

					if ( checkRect( rectExit, x, y ) )
					{
						pauseScoreLevel();
						return;
					}
					if ( ( StatePlay == TAcgStatePlay.spTrex ) && checkRect( rectPass, x, y ) )
					{
						// Pass is only sent when CheckTricksCenter allows south to pass in the
						// current trick state.
						if ( CheckTricksCenter( TAcgStatePlayer.scSouth, -1 ) )
							PlaySouthThread( -1, TAcgStatePlayer.scSouth );
						return;
					}

					// If south already has a card in a centre state, no new pick is allowed.
					for ( int i = 1; i <= 52; i++ )
					{
						if ( ( Cards[i].State == TAcgStatePlayer.scSouth ) && Cards[i].isCenter() )
							return;
					}

					// Clears leftover drag marks on south's cards before a new card is picked.
					for ( int i = 1; i <= 52; i++ )
					{
						if ( ( Cards[i].State == TAcgStatePlayer.scSouth ) )
							Cards[i].isMove = false;
					}

					if ( checkCardView( x, y ) )
					{
						// Records the down point only when it hits a south card, so a drag can
						// start in onMoveEvent.
						addMesProcess( "posIndex: " + Integer.toString( posIndex ) );
						downX = x;
						downY = y;
						drawGame();
					}
				}
				catch (Exception e)
				{
					Error("App016", e);
				}
			}
		}
	}

	public void setStopUpEvent()
	{
		isStopUpEvent = true;
		// For example, two taps half a second apart take counts 1 and 2. The first timer then sees
		// 2 and leaves the flag, and the second timer clears it a second after its own tap.
		final int count = ++countStopUpEvent;
		Global.addProcess("****************setStopUpEvent: " + isStopUpEvent);
		new Thread()
		{
			public void run()
			{
				try
				{
					// If no up event arrives within a second, the flag is cleared anyway, so the
					// next unrelated tap is not swallowed. A flag that a later touch set is left
					// to that touch's own timer.
					Thread.sleep( 1000 );
					if ( isStopUpEvent && count == countStopUpEvent )
					{
						isStopUpEvent = false;
						Global.addProcess("ThreadStopUpEvent: " + isStopUpEvent);
					}
				}
				catch (Exception e)
				{

				}
			}
		}.start();
	}

	@Override public void onUpEvent(float x, float y)
	{
		if ( Global.typePlay == TAcgTypePlay.tpSolitaire ) { onUpEventSolitaire(x, y); return; }

		Global.addProcess( "onUpEvent" );
		// The up event paired with a tap that onDownEvent already handled is dropped, and the flag
		// is reset.
		if ( isStopUpEvent )
		{
			isStopUpEvent = false;
			Global.addProcess("isStopUpEvent: " + isStopUpEvent);
			return;
		}

		super.onUpEvent(x, y);

		if ( Global.isStopTouch ) return;
		else if ( ( LevelDraw == TAcgLevelDraw.ldCut ) && ( PlayNow == TAcgStatePlayer.scWest ) )
		{
			try
			{
				// On the cut screen, when PlayNow is West, the fan is searched from the last card
				// down, so the topmost of overlapping cards is the one cut.
				for ( int i = Cards.length - 1; i >= 1; i-- )
				{
					if ( checkRect( Cards[i].rectCut, x, y ) )
					{
						AfterCutCardsThread( incStatePlayer( TAcgStatePlayer.scSouth ), 3, i );
						return;
					}
				}
			}
			catch (Exception e)
			{
				Error("App002", e);
			}
		}

		if ( PlayNow != TAcgStatePlayer.scSouth ) return;

		if ( LevelDraw == TAcgLevelDraw.ldPlay )
		{
			// Only a drag that actually started is dropped, and only once.
			if ( moveIndex == -1 ) return;
			else if ( isUpCard ) return;
			isUpCard = true;
			try
			{
				// Drag coordinates are reset before the play thread starts, so the next touch
				// begins clean.
				moveX = -1;
				moveY = -1;
				downX = -1;
				downY = -1;

				// Inside the centre zone the card is played on a worker thread. Anywhere else it
				// just stops moving and is drawn back in its hand slot.
				if ( checkRect( rectPlayCenter, x, y ) )
				{
					Cards[moveIndex].isMove = false;
					PlaySouthThread( moveIndex, TAcgStatePlayer.scSouth );
				}
				else Cards[moveIndex].isMove = false;
			}
			catch (Exception e)
			{
				Error("App052", e);
			}
			moveIndex = -1;
			isUpCard = false;
			drawGame();
		}
	}

	@Override public void destroy()
	{
		super.destroy();
		Global.addProcess("Destroy", "Animation");
		try
		{
			// Frees every bitmap that startMath loaded and nulls the references, logging each
			// group.
			for ( int i = 0; i < bmpCard.length; i++ )
				for ( int j = 0; j < bmpCard[i].length; j++ )
				{
					Global.freeBitmap(bmpCard[i][j]);
					bmpCard[i][j] = null;
				}

			Global.addMesDestroy("club");
			Global.addMesDestroy("diamond");
			Global.addMesDestroy("spade");
			Global.addMesDestroy("heart");

			for ( int i = 0; i < bmpStatePlay_00.length; i++ )
			{
				Global.freeBitmap(bmpStatePlay_00[i]);
				Global.freeBitmap(bmpStatePlay_01[i]);
				bmpStatePlay_00[i] = null;
				bmpStatePlay_01[i] = null;
			}
			Global.addMesDestroy("state_play");

			Global.freeBitmap(bmpNull);
			bmpNull = null;
			Global.addMesDestroy("back_null");

			Global.freeBitmap(bmpBackHold);
			bmpBackHold = null;
			Global.addMesDestroy("back_card");

			Global.freeBitmap(bmpLight);
			bmpLight = null;
			Global.addMesDestroy("light");

			Global.freeBitmap(bmpPass);
			bmpPass = null;
			Global.addMesDestroy("pass");

			Global.freeBitmap(bmpAnimation);
			bmpAnimation = null;
			Global.addMesDestroy("pass");

			Global.freeBitmap(bmpAds);
			bmpAds = null;
			Global.addMesDestroy("top_ads");

			Global.freeBitmap(bmpAutoComplete);
			bmpAutoComplete = null;
			Global.addMesDestroy("auto_complete");

			Global.freeBitmap(bmpBackGray);
			bmpBackGray = null;
			Global.addMesDestroy("back_gray");

			// Clears the first 1000 Statistics entries and then drops the card, history and hold
			// arrays. After this, isStartMath is false, so the layout counts as not built.
			for ( int i = 0; i < 1000; i++ ) Statistics[i] = null;
			for ( int i = 0; i < Cards.length; i++ ) Cards[i] = null;
			for ( int i = 0; i < History.length; i++ ) History[i] = null;
			for ( int i = 0; i < HoldCard.length; i++ ) HoldCard[i] = null;

			Statistics = null;
			Cards = null;
			History = null;
			HoldCard = null;
			HoldTypeTricks = null;
			for ( int i = 0; i < bmpSpeed.length; i++ ) { Global.freeBitmap(bmpSpeed[i]); bmpSpeed[i] = null; }
			Global.addMesDestroy("speed");
			isStartMath = false;
		}
		catch (Exception e)
		{
			Error("App013", e);
		}
	}

	public void renameUser()
	{
		try
		{
			// Builds the names dialog; it must run on the UI thread, which is why onDownEvent
			// posts it with runOnUiThread.
			final Dialog dialog = new Dialog(Global.act);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.players_name);
			dialog.setTitle(arb.mhm.arbstandard.R.string.arb_players_name);

			TextView textPlayer0 = dialog.findViewById(R.id.textPlayer0);
			TextView textPlayer1 = dialog.findViewById(R.id.textPlayer1);
			TextView textPlayer2 = dialog.findViewById(R.id.textPlayer2);
			TextView textPlayer3 = dialog.findViewById(R.id.textPlayer3);
			// Rows 0..3 hold East, South, West and North, in that order, both for the labels and
			// for the edit fields.
			textPlayer0.setText(textEast);
			textPlayer1.setText(textSouth);
			textPlayer2.setText(textWest);
			textPlayer3.setText(textNorth);

			final EditText editPlayer0 = dialog.findViewById(R.id.editPlayer0);
			final EditText editPlayer1 = dialog.findViewById(R.id.editPlayer1);
			final EditText editPlayer2 = dialog.findViewById(R.id.editPlayer2);
			final EditText editPlayer3 = dialog.findViewById(R.id.editPlayer3);
			editPlayer0.setText(textEast);
			editPlayer1.setText(textSouth);
			editPlayer2.setText(textWest);
			editPlayer3.setText(textNorth);
			Button buttonOK = dialog.findViewById(R.id.buttonOK);
			buttonOK.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try
					{
						String s1 = editPlayer0.getText().toString().trim();
						String s2 = editPlayer1.getText().toString().trim();
						String s3 = editPlayer2.getText().toString().trim();
						String s4 = editPlayer3.getText().toString().trim();
						// A blank name falls back to that seat's default name string.
						if ( s1.equals( "" ) ) s1 = Global.act.getString(R.string.player0);
						if ( s2.equals( "" ) ) s2 = Global.act.getString(R.string.player1);
						if ( s3.equals( "" ) ) s3 = Global.act.getString(R.string.player2);
						if ( s4.equals( "" ) ) s4 = Global.act.getString(R.string.player3);

						// Duplicate names show a message and return without dismissing, so the
						// user can edit them. For example, the same name for East and West is
						// rejected.
						if ( s1.equals( s2 ) || s1.equals( s3 ) || s1.equals( s4 ) )
						{
							Global.showMes( R.string.arb_name_repeater );
							return;
						}
						if ( s2.equals( s1 ) || s2.equals( s3 ) || s2.equals( s4 ) )
						{
							Global.showMes( R.string.arb_name_repeater );
							return;
						}
						if ( s3.equals( s1 ) || s3.equals( s2 ) || s3.equals( s4 ) )
						{
							Global.showMes( R.string.arb_name_repeater );
							return;
						}

						// Stores the accepted names in the fields, in Setting and in saved
						// preferences, then closes the dialog.
						textEast = s1;
						textSouth = s2;
						textWest = s3;
						textNorth = s4;
						Setting.textEast = textEast;
						Setting.textSouth = textSouth;
						Setting.textWest = textWest;
						Setting.textNorth = textNorth;
						Setting.setStr("textEast", textEast);
						Setting.setStr("textSouth", textSouth);
						Setting.setStr("textWest", textWest);
						Setting.setStr("textNorth", textNorth);
						dialog.dismiss();
					}
					catch (Exception e)
					{
						Error("App013", e);
					}
				}
			});

			Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
			buttonCancel.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try
					{
						dialog.dismiss();
					}
					catch (Exception e)
					{
						ArbAnimationGame.addError( "App017", e );
					}
				}
			});
			dialog.show();
		}
		catch (Exception err)
		{

		}
	}
}
