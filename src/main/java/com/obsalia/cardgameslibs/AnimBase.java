/*
 * Plays the rounds of Trex and Tarneeb on the table drawn by ArbAnimationGame, with a subclass
 * supplying the animations and South's input. A round runs NewRound (shuffle, lay out for the cut)
 * and then AfterCutCards (cut, deal, sort). Next comes SelectKindPlay for a Trex contract, or
 * Bidding and SelectKindCard for Tarneeb, and then NextPlayer, which plays the computer seats
 * until South must act or the round is over. ResultPlayerTricks or ResultPlayerTarneeb then scores
 * the round and starts the next one or ends the game. Cards keeps the pack in slots 1 to 52, and
 * each card's State says where it is, so hands and piles are found by scanning. The round logic
 * runs on game threads that startThread and endThread count to block touches, with SleepPlay
 * pacing each step.
 */
package com.obsalia.cardgameslibs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;

/**
 * The card games Trex and Tarneeb: the pack, the cut and the deal, the contracts, bids, tricks and
 * scores, and the hub where a part is picked.
 */
public abstract class AnimBase extends ArbAnimationGame
{
	/**
	 * Where a card is: a seat's hand (East 1 to North 4), that seat's spot in the centre (seat
	 * ordinal plus 4), the Trex layout or a taken pile (scTricks), the last trick taken, or the
	 * pack; the seat arithmetic below relies on these ordinals.
	 */
	public enum TAcgStatePlayer { scNone, scEast, scSouth, scWest, scNorth, scCenterEast, scCenterSouth, scCenterWest, scCenterNorth, scTricks, scLast, scRecycle }
	/**
	 * The suits are ordinals 1 to 4, which kind() returns and which bmpCard, rectTricks and
	 * isTrump index or compare by.
	 */
	public enum TAcgKindCard { kcNone, kcClub, kcDiamond, kcSpades, kcHearts }
	/**
	 * The phase of the table: the cut, the deal, then play.
	 */
	public enum TAcgLevelDraw { ldNone, ldCut, ldApportions, ldPlay }
	public enum TAcgTypePlay { tpNone, tpTrex, tpTarneeb, tpSolitaire }
	public enum TAcgTypeSelect { tsNone, tsTrex, tsTarneeb, tsPlay }
	/**
	 * The five Trex contracts; SelectKindPlay adds the ordinal of spKing to turn one into a
	 * StatePlay, so the two lists must stay in the same order.
	 */
	public enum TAcgTypeTricks { ttKing, ttQueen, ttDiamonds, ttCollection, ttTricks }
	/**
	 * spClub to spHearts share ordinals 1 to 4 with the suits, which SelectKindCard and isTrump
	 * rely on; spKing to spTrex follow TAcgTypeTricks.
	 */
	public enum TAcgStatePlay { spNone, spClub, spDiamond, spSpades, spHearts, spKing, spQueen, spDiamonds, spCollection, spTrex }

	/**
	 * Number 1 is the two, 10 the jack, 11 the queen, 12 the king and 13 the ace.
	 */
	public static class TAcgCard
	{
		public int Number;
		public TAcgKindCard Kind = TAcgKindCard.kcNone;
		public TAcgStatePlayer State = TAcgStatePlayer.scNone;
		/**
		 * The seat that played the card, set by flyCard; TakeTricks gives the trick to the
		 * LastState of its winning card.
		 */
		public TAcgStatePlayer LastState = TAcgStatePlayer.scNone;
		/**
		 * Hide shows the card's back, Visible is false while an animation draws the card in its
		 * place, and isSelect lights the card picked for the cut.
		 */
		public boolean Hide, Visible = true, isMove, isSelect, Center;
		/**
		 * rectPlay is the card's place on the table, which the deal and flyCard animate from or
		 * to.
		 */
		public Rect rectCut, rectPlay;

		/**
		 * 0 for kcNone, 1 to 4 for the suits.
		 */
		public int kind() { return Kind.ordinal(); }
		/**
		 * True only for a rank of 1 to 13 with a real suit.
		 */
		public boolean check() { return Number >= 1 && Number <= 13 && kind() >= 1 && kind() <= 4; }
		/**
		 * True while the card flies to the centre.
		 */
		public boolean isCenter() { return Center; }
	}

	/**
	 * Slot 0 stays null: the 52 cards sit in slots 1 to 52, which every scan below covers.
	 * swapCards moves card values between slots, so each slot object keeps its place in the array.
	 */
	public TAcgCard[] Cards;
	/**
	 * The cards of the trick on the table, in the order played.
	 */
	public TAcgCard[] HoldCard;
	/**
	 * The cards played this round, in order.
	 */
	public TAcgCard[] History;
	/**
	 * One line for each round played, shown by the Statistics dialog.
	 */
	public String[] Statistics;
	/**
	 * The number of filled entries of Statistics.
	 */
	public int countStatistics = 0;
	public boolean isGameEnd = false;

	public TAcgLevelDraw LevelDraw = TAcgLevelDraw.ldNone;
	public TAcgTypePlay TypePlay = TAcgTypePlay.tpNone;
	public TAcgStatePlay StatePlay = TAcgStatePlay.spNone;
	public TAcgTypeSelect typeSelect = TAcgTypeSelect.tsNone;
	/**
	 * The seat whose turn it is on screen; during the bids, the seat now bidding.
	 */
	public TAcgStatePlayer PlayNow = TAcgStatePlayer.scNone;
	/**
	 * The seat that owns the round: the cut falls to the seat before it, the deal and the bids
	 * start after it, and in Trex it chooses the contracts and leads them. It moves one seat on
	 * per Tarneeb round and per finished Trex kingdom.
	 */
	public TAcgStatePlayer PlayPartNow = TAcgStatePlayer.scEast;
	/**
	 * IsMulti scores East with West and South with North as teams; IsTarneeb63 switches bidding
	 * and scoring to the 63 rules.
	 */
	public boolean IsMulti, IsTarneeb63, isShowResultCard, isAnimationDraw;
	public String textEast, textSouth, textWest, textNorth;
	/**
	 * Each seat's bid this round: 0 until it bids, and -1 after a pass under the 63 rules.
	 */
	public int EnsureEast, EnsureSouth, EnsureWest, EnsureNorth;
	/**
	 * maxEnsureHold is the winning bid; resultFinalHold and selectIndexPlayHold carry South's
	 * total to the bid screen and South's bid back.
	 */
	public int maxEnsureHold, resultFinalHold, selectIndexPlayHold;
	/**
	 * Tricks each seat took this round.
	 */
	public int ResultEastAll, ResultSouthAll, ResultWestAll, ResultNorthAll;
	/**
	 * Penalty tricks each seat took in a complex Collection round.
	 */
	public int ResultEastCollection, ResultSouthCollection, ResultWestCollection, ResultNorthCollection;
	/**
	 * Running game totals, to which addResultRound adds each round's score.
	 */
	public int ResultFinalEast, ResultFinalSouth, ResultFinalWest, ResultFinalNorth;
	/**
	 * The contracts already played in this kingdom, by TAcgTypeTricks ordinal.
	 */
	public boolean[] HoldTypeTricks;
	/**
	 * The kingdoms of a Trex game finished so far (four end it).
	 */
	public int countKingdom = 0;

	public Bitmap[][] bmpCard;
	public Bitmap[] bmpStatePlay_00, bmpStatePlay_01, bmpNum41, bmpNum63, bmpNum00, bmpSpeed;
	public Bitmap bmpNull, bmpBackHold, bmpLight, bmpPass, bmpAds, bmpAutoComplete, bmpAnimation, bmpBackGray;
	/**
	 * The Trex layout places, by suit ordinal and then slot 0 (above the jack), 1 (the jack) or 2
	 * (below it).
	 */
	public Rect[][] rectTricks;
	public Rect[] rectAbiderCard, rectAbiderText;
	public Rect rectPlayEast, rectPlayWest, rectPlayNorth, rectPlaySouth, rectExit;
	public int widthCard, heightCard, spaceDown, spaceRandom;

	/**
	 * The eight hub buttons, laid out by startMath.
	 */
	private Rect[] rectParts;
	private final Paint paintParts = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Game threads now running; touches stay blocked while it is above 0.
	 */
	private int countThread = 0;
	/**
	 * Cards now in HoldCard, 0 to 4; it stays 0 in the Trex layout.
	 */
	private int countTrick = 0;
	/**
	 * Next free slot of History.
	 */
	private int countHistory = 0;
	/**
	 * Seats that have emptied their hand in the Trex layout; the fourth ends the round.
	 */
	private int countOut = 0;
	/**
	 * Set when the king of hearts is taken in the King contract, which ends that round.
	 */
	private boolean isKingTaken = false;
	/**
	 * The round's score of each seat, indexed by Ord(TAcgStatePlayer).
	 */
	private final int[] ScoreRound = new int[5];

	/**
	 * Starts a game thread on AfterCutCards (a computer cutter, or South's tap).
	 */
	public abstract void AfterCutCardsThread(TAcgStatePlayer uState, int uConst, int uIndex);

	/**
	 * Swallows the up event of a touch that is already used.
	 */
	public abstract void setStopUpEvent();

	public int Ord(Enum<?> value)
	{
		return value.ordinal();
	}

	/**
	 * The enum value of an ordinal; throws for an index outside 0 to 11.
	 */
	public TAcgStatePlayer TAcgStatePlayer(int index)
	{
		return TAcgStatePlayer.values()[index];
	}

	/**
	 * East, South, West, North, then East again.
	 */
	public TAcgStatePlayer incStatePlayer(TAcgStatePlayer player)
	{
		// For seats only: West (3) % 4 + 1 = 4, North, and North (4) % 4 + 1 = 1, East.
		return TAcgStatePlayer(Ord(player) % 4 + 1);
	}

	public TAcgStatePlayer DecState(TAcgStatePlayer player)
	{
		// The seat before: (Ord + 2) % 4 + 1, so East (1) gives 4, North, and South (2) gives 1,
		// East.
		return TAcgStatePlayer(( Ord(player) + 2 ) % 4 + 1);
	}

	public String GetTextPlayer(TAcgStatePlayer player)
	{
		if ( player == TAcgStatePlayer.scEast ) return textEast;
		if ( player == TAcgStatePlayer.scSouth ) return textSouth;
		if ( player == TAcgStatePlayer.scWest ) return textWest;
		if ( player == TAcgStatePlayer.scNorth ) return textNorth;
		// Places that are not seats have no name.
		return "";
	}

	public String GetTextStateCard(TAcgStatePlayer player)
	{
		return GetTextPlayer(player);
	}

	public String GetTextStatePlay(TAcgStatePlay statePlay)
	{
		// Indexed by ordinal, so the array needs one text for each TAcgStatePlay, in enum order.
		return Global.act.getResources().getStringArray(R.array.state_play)[Ord(statePlay)];
	}

	public void startManager()
	{
		// k is raised before use, so slot 0 stays null and the suits fill 1 to 52 in the order
		// Club, Diamond, Spades, Hearts, each with ranks 1 to 13: Cards[14] is the two of
		// diamonds.
		Cards = new TAcgCard[53];
		int k = 0;
		for ( int kind = Ord(TAcgKindCard.kcClub); kind <= Ord(TAcgKindCard.kcHearts); kind++ )
			for ( int number = 1; number <= 13; number++ )
			{
				Cards[++k] = new TAcgCard();
				Cards[k].Number = number;
				Cards[k].Kind = TAcgKindCard.values()[kind];
			}
		// Four cards per trick, 52 plays per round at most, and room for 1000 statistics lines.
		HoldCard = new TAcgCard[4];
		History = new TAcgCard[53];
		Statistics = new String[1000];
		HoldTypeTricks = new boolean[TAcgTypeTricks.values().length];
		textEast = Setting.textEast;
		textSouth = Setting.textSouth;
		textWest = Setting.textWest;
		textNorth = Setting.textNorth;
	}

	@Override public void startMath()
	{
		// The hub: two rows of four parts.
		rectParts = new Rect[8];
		// Each button is a quarter of the table wide and high. The rows start half a height down
		// and lie a height and a half apart, and each rect then loses a twelfth on each side. On
		// an 800x400 table at top 40, button 5 is 200..400 by 240..340, shrunk to 216..384 by
		// 248..332.
		int width = rectMain.width() / 4, height = rectMain.height() / 4;
		for ( int i = 0; i < rectParts.length; i++ )
		{
			int left = rectMain.left + ( i % 4 ) * width;
			int top = rectMain.top + height / 2 + ( i / 4 ) * height * 3 / 2;
			rectParts[i] = new Rect(left, top, left + width, top + height);
			inflateRect(rectParts[i], width / -12, height / -12);
		}
		super.startMath();
	}

	private boolean isParts()
	{
		// The hub shows only in the part games mode, while Global holds no chosen game.
		return TypeGame.isPartGames && Global.typePlay == TAcgTypePlay.tpNone;
	}

	@Override public void drawLevel(Canvas canvas)
	{
		super.drawLevel(canvas);
		if ( !isParts() ) return;
		String[] parts = Global.act.getResources().getStringArray(R.array.parts);
		for ( int i = 0; i < rectParts.length; i++ )
		{
			// Solitaire, Tarneeb and Trex parts each have their own colour.
			paintParts.setColor(i == 0 ? Color.rgb(0x6A, 0x1B, 0x9A) : ( i <= 3 ? Color.rgb(0x15, 0x65, 0xC0) : Color.rgb(0xBF, 0x36, 0x0C) ));
			canvas.drawRoundRect(rectParts[i].left, rectParts[i].top, rectParts[i].right, rectParts[i].bottom, 16, 16, paintParts);
			Rect rect = new Rect(rectParts[i]);
			// The text keeps the middle of the button: a tenth off each side and a third off top
			// and bottom, leaving about a third of its height.
			inflateRect(rect, rect.width() / -10, rect.height() / -3);
			drawText(canvas, rect, parts[i], 1);
		}
	}

	@Override public void onDownEvent(float x, float y)
	{
		super.onDownEvent(x, y);
		// Touches go to the hub only while it shows; the first button hit takes the touch.
		if ( !isParts() ) return;
		for ( int i = 0; i < rectParts.length; i++ )
		{
			if ( checkRect(rectParts[i], x, y) )
			{
				// The up event of this touch is swallowed, so it cannot act on what the tap shows
				// next.
				setStopUpEvent();
				clickParts(i);
				drawGame();
				return;
			}
		}
	}

	public void clickParts(int index)
	{
		// Here it only stores the chosen part's title in Global.typePlayText.
		Global.typePlayText = Global.act.getResources().getStringArray(R.array.parts)[index];
	}

	/**
	 * The exit button: leaves the game for the hub.
	 */
	public void pauseScoreLevel()
	{
		// Setting Global.typePlay back to tpNone is what makes isParts true, so the hub is drawn
		// and takes touches again.
		Global.typePlay = TAcgTypePlay.tpNone;
		TypePlay = TAcgTypePlay.tpNone;
		LevelDraw = TAcgLevelDraw.ldNone;
		typeSelect = TAcgTypeSelect.tsNone;
		StatePlay = TAcgStatePlay.spNone;
		PlayNow = TAcgStatePlayer.scNone;
		drawLevelBack();
		drawGame();
	}

	public synchronized void startThread()
	{
		// Synchronized so that threads starting and ending together keep the count exact.
		countThread++;
		Global.isStopTouch = true;
	}

	public synchronized void endThread()
	{
		countThread--;
		// Touches come back only with the last thread: with two running, the first end leaves the
		// count at 1 and touches blocked.
		Global.isStopTouch = countThread > 0;
		drawGame();
	}

	public void SleepPlay()
	{
		try
		{
			// The pause grows with the animation setting t: (t − 1) × 150 + 20 ms, so 1 gives 20
			// ms and 3 gives 320.
			Thread.sleep(( Setting.animationsMoveTime() - 1 ) * 150L + 20);
		}
		catch (InterruptedException e)
		{
			// The flag is set again so the thread still shows as interrupted.
			Thread.currentThread().interrupt();
		}
	}

	// The base forms draw nothing: Animation's overrides animate.
	public void moveAnimationCard(Rect rectFrom, Rect rectTo, Bitmap bmp) { }
	public void moveAnimationCard(Rect[] rectFrom, Bitmap bmp) { }
	public void moveAnimationCard(Rect rectFrom, Rect[] rectTo, Bitmap bmp) { }
	public void moveAnimationCardCenter(Rect rectFrom, Rect rectTo, Bitmap bmp) { }
	public void reloadCardsPlay() { }
	public void PlaySouthThread(int uIndex, TAcgStatePlayer uState) { }
	public void showStatistics(boolean isAgain) { }

	@Override public void showNextLevel(boolean isAgain)
	{
		super.showNextLevel(isAgain);
		// The game is marked over before the statistics are shown.
		isGameEnd = true;
		showStatistics(isAgain);
	}

	/**
	 * Copies the part chosen in Global and starts its first round.
	 */
	public void NewGame()
	{
		TypePlay = Global.typePlay;
		IsTarneeb63 = Global.isTarneeb63;
		ResultFinalEast = ResultFinalSouth = ResultFinalWest = ResultFinalNorth = 0;
		for ( int i = 0; i < countStatistics; i++ ) Statistics[i] = null;
		countStatistics = 0;
		countKingdom = 0;
		isGameEnd = false;
		for ( int i = 0; i < HoldTypeTricks.length; i++ ) HoldTypeTricks[i] = false;
		// 1 + nextInt(4) gives 1 to 4, always a seat.
		PlayPartNow = TAcgStatePlayer(1 + random.nextInt(4));
		NewRound();
	}

	/**
	 * Shuffles the pack and lays it out to be cut by the seat before the dealer (PlayPartNow).
	 */
	private void NewRound()
	{
		StatePlay = TAcgStatePlay.spNone;
		typeSelect = TAcgTypeSelect.tsNone;
		Global.statePlayText = "";
		EnsureEast = EnsureSouth = EnsureWest = EnsureNorth = 0;
		maxEnsureHold = 0;
		ResultEastAll = ResultSouthAll = ResultWestAll = ResultNorthAll = 0;
		ResultEastCollection = ResultSouthCollection = ResultWestCollection = ResultNorthCollection = 0;
		for ( int i = 0; i < ScoreRound.length; i++ ) ScoreRound[i] = 0;
		countTrick = 0;
		countHistory = 0;
		countOut = 0;
		isKingTaken = false;
		// Fisher–Yates over slots 1 to 52: slot i swaps with a random slot from 1 to i, so each
		// order is equally likely.
		for ( int i = 1; i <= 52; i++ ) swapCards(i, 1 + random.nextInt(i));
		for ( int i = 1; i <= 52; i++ )
		{
			// Every card goes back to the pack face down, with its play flags cleared.
			Cards[i].State = TAcgStatePlayer.scRecycle;
			Cards[i].LastState = TAcgStatePlayer.scNone;
			Cards[i].Hide = true;
			Cards[i].Visible = true;
			Cards[i].isMove = false;
			Cards[i].isSelect = false;
			Cards[i].Center = false;
		}
		PlayNow = PlayPartNow;
		LevelDraw = TAcgLevelDraw.ldCut;
		drawGame();
		// When South is the cutter nothing more happens here, and South's tap on the pack starts
		// the cut; otherwise a computer cuts at a random card from 1 to 52 and the deal goes in
		// packets of three.
		if ( DecState(PlayPartNow) != TAcgStatePlayer.scSouth ) AfterCutCardsThread(PlayPartNow, 3, 1 + random.nextInt(52));
	}

	/**
	 * Exchanges what two entries of Cards hold; their places on screen stay.
	 */
	private void swapCards(int a, int b)
	{
		// LastState, Visible, isSelect and the other flags stay with the slot as well.
		TAcgCard card1 = Cards[a], card2 = Cards[b];
		int number = card1.Number;
		TAcgKindCard kind = card1.Kind;
		TAcgStatePlayer state = card1.State;
		boolean hide = card1.Hide;
		card1.Number = card2.Number;
		card1.Kind = card2.Kind;
		card1.State = card2.State;
		card1.Hide = card2.Hide;
		card2.Number = number;
		card2.Kind = kind;
		card2.State = state;
		card2.Hide = hide;
	}

	/**
	 * Cuts the pack at uIndex, then deals packets of uConst cards from the seat after the dealer
	 * until each seat holds 13.
	 */
	public void AfterCutCards(TAcgStatePlayer uState, int uConst, int uIndex)
	{
		// The cut card is lit for one pause. Each pass of the loop below then moves slot 1 to the
		// bottom, so with uIndex 5, four passes of 51 swaps bring old slots 5 to 52 to 1 to 48 and
		// old 1 to 4 to 49 to 52.
		Cards[uIndex].isSelect = true;
		drawGame();
		SleepPlay();
		Cards[uIndex].isSelect = false;
		// The cards from uIndex on go on top of the pack.
		for ( int n = 1; n < uIndex; n++ )
			for ( int i = 1; i < 52; i++ ) swapCards(i, i + 1);

		LevelDraw = TAcgLevelDraw.ldApportions;
		isAnimationDraw = true;
		// The first packet goes to the seat after uState.
		TAcgStatePlayer player = incStatePlayer(uState);
		// Cards dealt so far, by seat ordinal; slot 0 is unused.
		int[] count = new int[5];
		int next = 1;
		while ( next <= 52 )
		{
			// The packet is cut short so no seat passes 13: with uConst 3, each seat gets four
			// packets of 3 and then one of 1, as 3 + 3 + 3 + 3 + 1 = 13.
			int n = Math.min(uConst, 13 - count[Ord(player)]);
			TAcgCard[] packet = new TAcgCard[n];
			for ( int j = 0; j < n; j++ )
			{
				packet[j] = Cards[next++];
				packet[j].State = player;
				// Only South's cards lie face up.
				packet[j].Hide = ( player != TAcgStatePlayer.scSouth );
				// The dealt cards stay hidden while their backs fly in, and appear once
				// moveAnimationCard returns.
				packet[j].Visible = false;
			}
			count[Ord(player)] += n;
			// Places are worked out again so that the packet's rectPlay are the targets of the
			// flight.
			reloadCardsPlay();
			Rect[] rects = new Rect[n];
			for ( int j = 0; j < n; j++ ) rects[j] = packet[j].rectPlay;
			moveAnimationCard(rects, bmpBackHold);
			for ( int j = 0; j < n; j++ ) packet[j].Visible = true;
			player = incStatePlayer(player);
		}
		isAnimationDraw = false;
		// Each hand is sorted by suit, then rank.
		for ( int i = 1; i <= 52; i++ )
			for ( int j = i + 1; j <= 52; j++ )
				if ( sortKey(Cards[j]) < sortKey(Cards[i]) ) swapCards(i, j);
		// With the hands sorted the play phase begins; MovePositionMatrix lays the hands out and
		// redraws.
		LevelDraw = TAcgLevelDraw.ldPlay;
		MovePositionMatrix(true);

		// In Trex the owner picks its kingdom's contract: South's choice is awaited on the tsTrex
		// screen, while a computer owner takes the first free contract at once.
		if ( TypePlay == TAcgTypePlay.tpTrex )
		{
			PlayNow = PlayPartNow;
			if ( PlayPartNow == TAcgStatePlayer.scSouth )
			{
				typeSelect = TAcgTypeSelect.tsTrex;
				drawGame();
			}
			else SelectKindPlay(ChooseTypeTricks());
		}
		else if ( TypePlay == TAcgTypePlay.tpTarneeb ) Bidding();
	}

	/**
	 * Seat first, then suit, then rank; multiplying the suit by 20 keeps ranks 1 to 13 apart.
	 * South's queen of spades is 2 × 100 + 3 × 20 + 11 = 271, so it sorts after every club and
	 * diamond in South's hand.
	 */
	private int sortKey(TAcgCard card)
	{
		return Ord(card.State) * 100 + card.kind() * 20 + card.Number;
	}

	public void MovePositionMatrix(boolean isDraw)
	{
		reloadCardsPlay();
		if ( isDraw ) drawGame();
	}

	private int countCards(TAcgStatePlayer player)
	{
		int count = 0;
		for ( int i = 1; i <= 52; i++ ) if ( Cards[i].State == player ) count++;
		return count;
	}

	//Trex ......................................................................................

	/**
	 * A contract not yet used in this kingdom (the complex parts play only Trex and Collection).
	 */
	private boolean isFreeTricks(TAcgTypeTricks tricks)
	{
		// Under the complex rules only ttCollection and ttTricks can be free, so a kingdom has two
		// rounds there and five otherwise.
		return !HoldTypeTricks[Ord(tricks)] && ( !Global.isComplex || tricks == TAcgTypeTricks.ttTricks || tricks == TAcgTypeTricks.ttCollection );
	}

	/**
	 * The first free contract in the order King, Queen, Diamonds, Collection, Tricks; ttTricks
	 * when none is free.
	 */
	private TAcgTypeTricks ChooseTypeTricks()
	{
		for ( TAcgTypeTricks tricks : TAcgTypeTricks.values() )
			if ( isFreeTricks(tricks) ) return tricks;
		return TAcgTypeTricks.ttTricks;
	}

	public void SelectKindPlayThread(final TAcgTypeTricks tricks)
	{
		new Thread()
		{
			public void run()
			{
				// The thread is counted while it plays, and endThread runs in finally so touches
				// come back even when the play fails; errors are logged under App222.
				startThread();
				try
				{
					SelectKindPlay(tricks);
				}
				catch (Exception e)
				{
					Error("App222", e);
				}
				finally
				{
					endThread();
				}
			}
		}.start();
	}

	/**
	 * The owner of the kingdom chose a contract: it leads the first trick.
	 */
	private void SelectKindPlay(TAcgTypeTricks tricks)
	{
		HoldTypeTricks[Ord(tricks)] = true;
		// The contract maps by ordinal: ttQueen (1) plus spKing (5) gives 6, spQueen, and ttTricks
		// (4) gives 9, spTrex.
		StatePlay = TAcgStatePlay.values()[Ord(tricks) + Ord(TAcgStatePlay.spKing)];
		Global.statePlayText = GetTextStatePlay(StatePlay);
		typeSelect = TAcgTypeSelect.tsNone;
		drawGame();
		SleepPlay();
		// The owner leads. When play stops at South's turn the round goes on from South's move;
		// otherwise it is over and is scored at once.
		if ( !NextPlayerTricks(PlayPartNow) ) ResultPlayerTricks();
	}

	/**
	 * In the Trex layout: with an index, may that card be laid (a jack, or a card next to a laid
	 * one of its suit); with -1, may the seat pass (it can lay none).
	 */
	public boolean CheckTricksCenter(TAcgStatePlayer player, int index)
	{
		// A seat may pass only when none of its cards can be laid.
		if ( index == -1 )
		{
			for ( int i = 1; i <= 52; i++ )
				if ( Cards[i].State == player && CheckTricksCenter(player, i) ) return false;
			return true;
		}
		TAcgCard card = Cards[index];
		// The jack (Number 10) can always be laid.
		if ( card.Number == 10 ) return true;
		// A card fits next to a laid card of its suit that is one rank away: with the jack of
		// hearts laid, the queen (11) or the ten (9) of hearts fits.
		for ( int i = 1; i <= 52; i++ )
			if ( Cards[i].State == TAcgStatePlayer.scTricks && Cards[i].Kind == card.Kind && Math.abs(Cards[i].Number - card.Number) == 1 )
				return true;
		return false;
	}

	/**
	 * Runs NextPlayer from the given seat in a Trex contract.
	 */
	public boolean NextPlayerTricks(TAcgStatePlayer next)
	{
		return NextPlayer(next);
	}

	public void ResultPlayerTricks()
	{
		// The round's scores go into the totals and the statistics first.
		addResultRound();
		boolean isAllUsed = true;
		for ( TAcgTypeTricks tricks : TAcgTypeTricks.values() )
			if ( isFreeTricks(tricks) ) isAllUsed = false;
		// When no contract is free the kingdom is over: the next seat owns the next one, and every
		// contract is free again.
		if ( isAllUsed )
		{
			countKingdom++;
			PlayPartNow = incStatePlayer(PlayPartNow);
			for ( int i = 0; i < HoldTypeTricks.length; i++ ) HoldTypeTricks[i] = false;
		}
		// Four kingdoms end the game, so each seat owns one; otherwise a new round is dealt.
		if ( countKingdom >= 4 ) showNextLevel(true);
		else NewRound();
	}

	//Tarneeb ...................................................................................

	/**
	 * The bids, from the seat after the dealer; the highest bidder then chooses the trump.
	 */
	private void Bidding()
	{
		// The bids start at the seat after the dealer.
		TAcgStatePlayer player = incStatePlayer(PlayPartNow);
		TAcgStatePlayer bidder = TAcgStatePlayer.scNone;
		if ( !IsTarneeb63 )
		{
			// Under the 41 rules each seat bids once; the highest bid wins, and a tie stays with
			// the earlier bidder.
			for ( int i = 0; i < 4; i++ )
			{
				int bid = BidPlayer(player);
				setEnsure(player, bid);
				if ( bid > maxEnsureHold )
				{
					maxEnsureHold = bid;
					bidder = player;
				}
				player = incStatePlayer(player);
			}
		}
		else
		{
			// Under the 63 rules the auction goes round, skipping seats that passed, until three
			// have passed with a bid held or someone bids 13.
			int countPass = 0;
			while ( countPass < 3 || bidder == TAcgStatePlayer.scNone )
			{
				// Four passes without a bid throw the hand in, and the cards are dealt again by
				// the same owner.
				if ( countPass == 4 )
				{
					NewRound();
					return;
				}
				if ( getEnsure(player) != -1 )
				{
					int bid = BidPlayer(player);
					setEnsure(player, bid);
					if ( bid == -1 ) countPass++;
					else
					{
						maxEnsureHold = bid;
						bidder = player;
						if ( bid == 13 ) break;
					}
				}
				player = incStatePlayer(player);
			}
		}
		// The winning bidder gets the turn and chooses the trump.
		PlayNow = bidder;
		if ( bidder == TAcgStatePlayer.scSouth )
		{
			// South chooses on the tsTarneeb screen.
			typeSelect = TAcgTypeSelect.tsTarneeb;
			drawGame();
			return;
		}
		// A computer takes its longest suit.
		TAcgKindCard kind = TAcgKindCard.kcClub;
		// Ties keep the earlier suit, clubs first: with 5 diamonds and 5 hearts, diamonds is
		// taken.
		for ( TAcgKindCard kind1 : TAcgKindCard.values() )
			if ( kind1 != TAcgKindCard.kcNone && countKind(bidder, kind1) > countKind(bidder, kind) ) kind = kind1;
		SelectKindCard(kind);
	}

	/**
	 * South chooses on the bid screen; a computer bids what its hand is worth.
	 */
	private int BidPlayer(TAcgStatePlayer player)
	{
		// PlayNow shows whose bid is awaited.
		PlayNow = player;
		if ( player == TAcgStatePlayer.scSouth )
		{
			resultFinalHold = ResultFinalSouth;
			selectIndexPlayHold = 0;
			// Setting tsPlay opens South's bid screen; the loop below waits, one pause at a time,
			// until the screen leaves tsPlay or the game stops.
			typeSelect = TAcgTypeSelect.tsPlay;
			drawGame();
			while ( typeSelect == TAcgTypeSelect.tsPlay && isStartMath ) SleepPlay();
			return selectIndexPlayHold;
		}
		// Worth starts one below the count of kings and aces (Number 12 and 13) and is raised to
		// one below the longest suit: 3 high cards and 6 spades give max(2, 5) = 5.
		int worth = -1;
		for ( int i = 1; i <= 52; i++ ) if ( Cards[i].State == player && Cards[i].Number >= 12 ) worth++;
		for ( TAcgKindCard kind : TAcgKindCard.values() ) worth = Math.max(worth, countKind(player, kind) - 1);
		drawGame();
		SleepPlay();
		if ( IsTarneeb63 )
		{
			// Under the 63 rules worth gains 3, and the seat bids only when it reaches 7 and beats
			// the held bid, bidding one above that bid but at least 7. A worth of 8 over a held 7
			// bids 8; a worth of 6 passes.
			worth += 3;
			if ( worth >= 7 && worth > maxEnsureHold ) return Math.max(7, maxEnsureHold + 1);
			return -1;
		}
		int total = getResultFinal(player);
		// Under the 41 rules the least bid rises with the seat's total: 40 or more makes it 4, 30
		// or more 3, else 2; bids never pass 13.
		int min = total >= 40 ? 4 : ( total >= 30 ? 3 : 2 );
		return Math.min(13, Math.max(min, worth));
	}

	private int countKind(TAcgStatePlayer player, TAcgKindCard kind)
	{
		int count = 0;
		for ( int i = 1; i <= 52; i++ ) if ( Cards[i].State == player && Cards[i].Kind == kind ) count++;
		return count;
	}

	public void SelectKindCardThread(final TAcgKindCard kind)
	{
		new Thread()
		{
			public void run()
			{
				// Counted and logged as in SelectKindPlayThread, under App223.
				startThread();
				try
				{
					SelectKindCard(kind);
				}
				catch (Exception e)
				{
					Error("App223", e);
				}
				finally
				{
					endThread();
				}
			}
		}.start();
	}

	/**
	 * The trump is chosen: the highest bidder (PlayNow) leads.
	 */
	private void SelectKindCard(TAcgKindCard kind)
	{
		// Suit ordinal to StatePlay: kcSpades (3) gives spSpades (3).
		StatePlay = TAcgStatePlay.values()[Ord(kind)];
		Global.statePlayText = GetTextStatePlay(StatePlay);
		typeSelect = TAcgTypeSelect.tsNone;
		drawGame();
		SleepPlay();
		// The bidder leads; the round is scored at once when play ends without reaching South's
		// turn.
		if ( !NextPlayerTarneeb(PlayNow) ) ResultPlayerTarneeb();
	}

	public boolean NextPlayerTarneeb(TAcgStatePlayer next)
	{
		return NextPlayer(next);
	}

	public void ResultPlayerTarneeb()
	{
		TAcgStatePlayer bidder = TAcgStatePlayer.scNone;
		// The bidder is the first seat from East whose bid equals the winning bid.
		for ( int p = Ord(TAcgStatePlayer.scEast); p <= Ord(TAcgStatePlayer.scNorth); p++ )
			if ( getEnsure(TAcgStatePlayer(p)) == maxEnsureHold ) { bidder = TAcgStatePlayer(p); break; }
		// Two seats on is the partner across the table: East with West, South with North.
		TAcgStatePlayer partner = incStatePlayer(incStatePlayer(bidder));
		boolean isMade = getResultAll(bidder) + getResultAll(partner) >= maxEnsureHold;
		// Under the 63 rules the defenders score their tricks, and so does the bidder's side when
		// the team made the bid. When it failed, the bidder loses the bid and the partner scores
		// 0, so a bid of 8 with 7 team tricks costs the bidder 8.
		for ( int p = Ord(TAcgStatePlayer.scEast); p <= Ord(TAcgStatePlayer.scNorth); p++ )
		{
			TAcgStatePlayer player = TAcgStatePlayer(p);
			int tricks = getResultAll(player);
			// Under the 41 rules each seat scores its own bid, as a gain when it took at least
			// that many tricks and a loss otherwise: a bid of 4 with 5 tricks gives 4, and with 3
			// gives −4.
			if ( !IsTarneeb63 ) ScoreRound[p] = tricks >= getEnsure(player) ? getEnsure(player) : -getEnsure(player);
			else if ( player != bidder && player != partner ) ScoreRound[p] = tricks;
			else if ( isMade ) ScoreRound[p] = tricks;
			else ScoreRound[p] = player == bidder ? -maxEnsureHold : 0;
		}
		addResultRound();
		// The game ends when a team's total or, without teams, any seat's total reaches 41, or 63
		// under the 63 rules.
		int target = IsTarneeb63 ? 63 : 41;
		boolean isEnd;
		if ( IsMulti ) isEnd = ResultFinalEast + ResultFinalWest >= target || ResultFinalSouth + ResultFinalNorth >= target;
		else isEnd = Math.max(Math.max(ResultFinalEast, ResultFinalWest), Math.max(ResultFinalSouth, ResultFinalNorth)) >= target;
		if ( isEnd ) showNextLevel(true);
		else
		{
			// The owner moves one seat on for each new round.
			PlayPartNow = incStatePlayer(PlayPartNow);
			NewRound();
		}
	}

	//Tricks ....................................................................................

	/**
	 * Computer seats play until it is South's turn (true) or the round is over (false). A full
	 * trick on the table is taken first; its taker plays next.
	 */
	private boolean NextPlayer(TAcgStatePlayer next)
	{
		while ( true )
		{
			// In the Trex layout there are no tricks: seats with empty hands are skipped, and the
			// round ends once all four are out.
			if ( StatePlay == TAcgStatePlay.spTrex )
			{
				if ( countOut >= 4 ) return false;
				if ( countCards(next) == 0 )
				{
					next = incStatePlayer(next);
					continue;
				}
			}
			else if ( countTrick == 4 )
			{
				// A full trick is taken first, and its taker plays next.
				next = TakeTricks();
				// The round ends once the king of hearts is taken in the King contract or all 13
				// tricks are in.
				if ( isKingTaken || ResultEastAll + ResultSouthAll + ResultWestAll + ResultNorthAll == 13 ) return false;
			}
			PlayNow = next;
			drawGame();
			// Play stops at South's turn, with PlayNow left at South for the input.
			if ( next == TAcgStatePlayer.scSouth ) return true;
			// In the layout ChooseCard may give -1, a pass, which MoveCardToCenter only checks.
			MoveCardToCenter(ChooseCard(next), next);
			MovePositionMatrix(true);
			SleepPlay();
			next = incStatePlayer(next);
		}
	}

	/**
	 * Plays the card (index -1: a pass in the Trex layout). False when it may not be played: not
	 * the seat's card, not following the led suit while the seat holds it, or not layable in Trex.
	 */
	public boolean MoveCardToCenter(int index, TAcgStatePlayer player)
	{
		if ( StatePlay == TAcgStatePlay.spTrex )
		{
			if ( index == -1 ) return CheckTricksCenter(player, -1);
			if ( Cards[index].State != player || !CheckTricksCenter(player, index) ) return false;
			TAcgCard card = Cards[index];
			// Queen, king and ace (above 10) go to slot 0, the jack to 1, and lower ranks to 2.
			int slot = card.Number > 10 ? 0 : ( card.Number == 10 ? 1 : 2 );
			flyCard(card, rectTricks[card.kind()][slot], TAcgStatePlayer.scTricks, player);
			if ( countCards(player) == 0 )
			{
				// An emptied hand scores 200 − 50 for each seat out before it: 200, 150, 100, then
				// 50.
				ScoreRound[Ord(player)] += 200 - 50 * countOut;
				countOut++;
			}
			return true;
		}
		if ( index == -1 || Cards[index].State != player ) return false;
		TAcgCard card = Cards[index];
		// A card off the led suit is refused while the seat still holds that suit.
		if ( countTrick > 0 && card.Kind != HoldCard[0].Kind && countKind(player, HoldCard[0].Kind) > 0 ) return false;
		Rect rect = rectPlayEast;
		if ( player == TAcgStatePlayer.scSouth ) rect = rectPlaySouth;
		else if ( player == TAcgStatePlayer.scWest ) rect = rectPlayWest;
		else if ( player == TAcgStatePlayer.scNorth ) rect = rectPlayNorth;
		// The centre place is the seat ordinal plus 4: South (2) goes to scCenterSouth (6).
		flyCard(card, rect, TAcgStatePlayer(Ord(player) + 4), player);
		HoldCard[countTrick++] = card;
		return true;
	}

	private void flyCard(TAcgCard card, Rect rectTo, TAcgStatePlayer state, TAcgStatePlayer player)
	{
		card.Center = true;
		card.Visible = false;
		isAnimationDraw = true;
		// The card's face is bmpCard[suit − 1][rank − 1]: the queen of spades (Number 11) is
		// bmpCard[2][10].
		moveAnimationCardCenter(card.rectPlay, rectTo, bmpCard[card.kind() - 1][card.Number - 1]);
		isAnimationDraw = false;
		card.LastState = player;
		card.State = state;
		card.Hide = false;
		card.Visible = true;
		card.Center = false;
		// Cards enter History in the order played.
		History[countHistory++] = card;
	}

	/**
	 * The highest trump, else the highest card of the led suit, takes the trick. The trick goes
	 * to the last-trick column and its score to the taker.
	 */
	private TAcgStatePlayer TakeTricks()
	{
		// The full trick stays on show for one pause.
		SleepPlay();
		TAcgCard win = HoldCard[0];
		for ( int i = 1; i < 4; i++ )
		{
			TAcgCard card = HoldCard[i];
			// A higher card of the winning card's suit, or a trump over a card of another suit,
			// takes the lead: after the two and king of clubs, a trump beats both, and a higher
			// trump then beats it.
			if ( card.Kind == win.Kind ? card.Number > win.Number : isTrump(card) ) win = card;
		}
		TAcgStatePlayer taker = win.LastState;
		// The previous trick leaves the last-trick column for the taken pile.
		for ( int i = 1; i <= 52; i++ ) if ( Cards[i].State == TAcgStatePlayer.scLast ) Cards[i].State = TAcgStatePlayer.scTricks;
		int score = 0;
		// Under the complex rules Collection counts every penalty at once.
		boolean isAll = Global.isComplex && StatePlay == TAcgStatePlay.spCollection;
		for ( int i = 0; i < 4; i++ )
		{
			TAcgCard card = HoldCard[i];
			card.State = TAcgStatePlayer.scLast;
			// The king of hearts costs 75 and, in the King contract, ends the round.
			if ( card.Kind == TAcgKindCard.kcHearts && card.Number == 12 && ( isAll || StatePlay == TAcgStatePlay.spKing ) )
			{
				score -= 75;
				isKingTaken = !isAll;
			}
			// Each queen costs 25 and each diamond 10 in their contracts, and in Collection every
			// trick costs 15 more: a complex Collection trick with a queen and two diamonds costs
			// 25 + 20 + 15 = 60.
			if ( card.Number == 11 && ( isAll || StatePlay == TAcgStatePlay.spQueen ) ) score -= 25;
			if ( card.Kind == TAcgKindCard.kcDiamond && ( isAll || StatePlay == TAcgStatePlay.spDiamonds ) ) score -= 10;
			HoldCard[i] = null;
		}
		boolean isPenalty = score < 0;
		// The Collection cost is added after isPenalty is read, so a trick with no penalty card
		// does not count as a penalty trick.
		if ( StatePlay == TAcgStatePlay.spCollection ) score -= 15;
		// Only Trex scores tricks by their cards; Tarneeb scores from trick counts in
		// ResultPlayerTarneeb.
		if ( TypePlay == TAcgTypePlay.tpTrex ) ScoreRound[Ord(taker)] += score;
		if ( isAll && isPenalty ) addResultCollection(taker);
		addResultAll(taker);
		// The trick is cleared for the next lead.
		countTrick = 0;
		drawGame();
		return taker;
	}

	private boolean isTrump(TAcgCard card)
	{
		// Only Tarneeb has a trump: the suit whose ordinal equals StatePlay's.
		return TypePlay == TAcgTypePlay.tpTarneeb && Ord(card.Kind) == Ord(StatePlay);
	}

	/**
	 * A computer's card: in Trex the first it can lay (-1 to pass); in a trick it follows with
	 * its lowest winning card in Tarneeb or its highest losing one in Trex, else its lowest; void,
	 * it trumps low in Tarneeb and throws its highest in Trex.
	 */
	private int ChooseCard(TAcgStatePlayer player)
	{
		if ( StatePlay == TAcgStatePlay.spTrex )
		{
			// In the Trex layout: the first layable card in Cards order, or -1 to pass.
			for ( int i = 1; i <= 52; i++ ) if ( Cards[i].State == player && CheckTricksCenter(player, i) ) return i;
			return -1;
		}
		int lowest = -1, highest = -1, win = -1, lose = -1, trump = -1;
		TAcgCard best = null;
		// The card now winning the trick, found by the rule TakeTricks uses.
		for ( int i = 0; i < countTrick; i++ )
			if ( best == null || ( HoldCard[i].Kind == best.Kind ? HoldCard[i].Number > best.Number : isTrump(HoldCard[i]) ) ) best = HoldCard[i];
		// A seat that holds the led suit must follow, so only those cards are candidates.
		boolean isFollow = countTrick > 0 && countKind(player, HoldCard[0].Kind) > 0;
		for ( int i = 1; i <= 52; i++ )
		{
			TAcgCard card = Cards[i];
			if ( card.State != player || ( isFollow && card.Kind != HoldCard[0].Kind ) ) continue;
			if ( lowest == -1 || card.Number < Cards[lowest].Number ) lowest = i;
			if ( highest == -1 || card.Number > Cards[highest].Number ) highest = i;
			if ( isTrump(card) && ( trump == -1 || card.Number < Cards[trump].Number ) ) trump = i;
			if ( best != null && card.Kind == best.Kind )
			{
				// win is the lowest card above the winning one and lose the highest below it,
				// within its suit: against a Number 9 with 7, 10 and 12 held, win is 10 and lose
				// is 7.
				if ( card.Number > best.Number && ( win == -1 || card.Number < Cards[win].Number ) ) win = i;
				if ( card.Number < best.Number && ( lose == -1 || card.Number > Cards[lose].Number ) ) lose = i;
			}
		}
		// The leader plays its lowest card.
		if ( countTrick == 0 ) return lowest;
		if ( TypePlay == TAcgTypePlay.tpTarneeb )
		{
			if ( isFollow ) return win != -1 ? win : lowest;
			// Void in Tarneeb: the lowest trump unless the trick is already trumped, and then the
			// lowest card.
			return trump != -1 && !isTrump(best) ? trump : lowest;
		}
		if ( isFollow ) return lose != -1 ? lose : lowest;
		return highest;
	}

	//Scores ....................................................................................

	/**
	 * Adds the round's scores to the totals and records the round for the Statistics dialog.
	 */
	private void addResultRound()
	{
		// Each line reads "n. contract", then the bid for Tarneeb, then each seat's name and round
		// score.
		StringBuilder line = new StringBuilder(( countStatistics + 1 ) + ". " + GetTextStatePlay(StatePlay));
		if ( TypePlay == TAcgTypePlay.tpTarneeb ) line.append(" ").append(maxEnsureHold);
		line.append(":");
		for ( int p = Ord(TAcgStatePlayer.scEast); p <= Ord(TAcgStatePlayer.scNorth); p++ )
		{
			TAcgStatePlayer player = TAcgStatePlayer(p);
			addResultFinal(player, ScoreRound[p]);
			line.append("  ").append(GetTextPlayer(player)).append(" ").append(ScoreRound[p]);
		}
		// Lines past 1000 are dropped, though the totals still grow.
		if ( countStatistics < Statistics.length ) Statistics[countStatistics++] = line.toString();
	}

	/**
	 * The totals and the winner: the highest total, of a team where there are teams.
	 */
	public String GetTextWinner()
	{
		// The totals of all four seats come first, then the winner's name after the
		// R.string.arb_winner label.
		String text = textEast + " " + ResultFinalEast + "  " + textSouth + " " + ResultFinalSouth + "  " + textWest + " " + ResultFinalWest + "  " + textNorth + " " + ResultFinalNorth + "\n" + Global.act.getString(R.string.arb_winner) + ": ";
		if ( IsMulti )
		{
			// South and North win a tie between the teams.
			if ( ResultFinalSouth + ResultFinalNorth >= ResultFinalEast + ResultFinalWest ) return text + textSouth + " & " + textNorth;
			return text + textEast + " & " + textWest;
		}
		TAcgStatePlayer winner = TAcgStatePlayer.scEast;
		// Only a higher total takes the lead, so East wins a tie.
		for ( int p = Ord(TAcgStatePlayer.scSouth); p <= Ord(TAcgStatePlayer.scNorth); p++ )
			if ( getResultFinal(TAcgStatePlayer(p)) > getResultFinal(winner) ) winner = TAcgStatePlayer(p);
		return text + GetTextPlayer(winner);
	}

	private int getEnsure(TAcgStatePlayer player)
	{
		if ( player == TAcgStatePlayer.scEast ) return EnsureEast;
		if ( player == TAcgStatePlayer.scSouth ) return EnsureSouth;
		if ( player == TAcgStatePlayer.scWest ) return EnsureWest;
		// Any seat other than East, South or West reads North.
		return EnsureNorth;
	}

	private void setEnsure(TAcgStatePlayer player, int value)
	{
		if ( player == TAcgStatePlayer.scEast ) EnsureEast = value;
		else if ( player == TAcgStatePlayer.scSouth ) EnsureSouth = value;
		else if ( player == TAcgStatePlayer.scWest ) EnsureWest = value;
		else EnsureNorth = value;
	}

	private int getResultAll(TAcgStatePlayer player)
	{
		if ( player == TAcgStatePlayer.scEast ) return ResultEastAll;
		if ( player == TAcgStatePlayer.scSouth ) return ResultSouthAll;
		if ( player == TAcgStatePlayer.scWest ) return ResultWestAll;
		return ResultNorthAll;
	}

	private void addResultAll(TAcgStatePlayer player)
	{
		if ( player == TAcgStatePlayer.scEast ) ResultEastAll++;
		else if ( player == TAcgStatePlayer.scSouth ) ResultSouthAll++;
		else if ( player == TAcgStatePlayer.scWest ) ResultWestAll++;
		else ResultNorthAll++;
	}

	private void addResultCollection(TAcgStatePlayer player)
	{
		if ( player == TAcgStatePlayer.scEast ) ResultEastCollection++;
		else if ( player == TAcgStatePlayer.scSouth ) ResultSouthCollection++;
		else if ( player == TAcgStatePlayer.scWest ) ResultWestCollection++;
		else ResultNorthCollection++;
	}

	private int getResultFinal(TAcgStatePlayer player)
	{
		if ( player == TAcgStatePlayer.scEast ) return ResultFinalEast;
		if ( player == TAcgStatePlayer.scSouth ) return ResultFinalSouth;
		if ( player == TAcgStatePlayer.scWest ) return ResultFinalWest;
		return ResultFinalNorth;
	}

	private void addResultFinal(TAcgStatePlayer player, int value)
	{
		if ( player == TAcgStatePlayer.scEast ) ResultFinalEast += value;
		else if ( player == TAcgStatePlayer.scSouth ) ResultFinalSouth += value;
		else if ( player == TAcgStatePlayer.scWest ) ResultFinalWest += value;
		else ResultFinalNorth += value;
	}
}
