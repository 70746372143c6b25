/*
 * Wires an ArbAnimationGame to the screen. The constructor links the game back to this view, and
 * the first size change gives the game its table rect and starts it. Each draw paints the game's
 * prepared background and then its level, and down, move and up touches go to the game's handlers.
 */
package arb.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an ArbAnimationGame: draws its screen and hands it the touches.
 */
public class ArbGameView extends View
{
	private final ArbAnimationGame game;

	public ArbGameView(Context context, ArbAnimationGame game)
	{
		super(context);
		this.game = game;
		game.view = this;
	}

	/**
	 * Runs on every size change, so rectMain is rebuilt each time, while startMath and newGame run
	 * only once because startMath sets isStartMath.
	 */
	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The top tenth is the band above the table (rectAds).
		game.rectMain = new Rect(0, h / 10, w, h);
		if ( !game.isStartMath )
		{
			game.startMath();
			game.newGame();
		}
	}

	@Override protected void onDraw(Canvas canvas)
	{
		// Until the first size change there is no table or background, so nothing is drawn.
		if ( !game.isStartMath ) return;
		if ( game.bmpBack != null ) canvas.drawBitmap(game.bmpBack, 0, 0, null);
		game.drawLevel(canvas);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		if ( event.getActionMasked() == MotionEvent.ACTION_DOWN ) game.onDownEvent(event.getX(), event.getY());
		else if ( event.getActionMasked() == MotionEvent.ACTION_MOVE ) game.onMoveEvent(event.getX(), event.getY());
		else if ( event.getActionMasked() == MotionEvent.ACTION_UP ) game.onUpEvent(event.getX(), event.getY());
		// Returning true for every event keeps the move and up events of a gesture coming to this
		// view after its down.
		return true;
	}
}
