package com.obsalia.cardgameslibs;

import android.graphics.Canvas;

/**
 * Solitaire (part 0), on the same cards and card images as the other games.
 */
public abstract class AnimSolitaire extends AnimBase
{
	public void startMathSolitaire() { }
	public void newGameSolitaire() { }
	public void drawLevelBackSolitaire() { }
	public void drawLevelSolitaire(Canvas canvas) { }
	public void onDownEventSolitaire(float x, float y) { }
	public void onMoveEventSolitaire(float x, float y) { }
	public void onUpEventSolitaire(float x, float y) { }
	public void soundWinnerSolitaire() { }
}
