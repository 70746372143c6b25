/*
 * Holds the TTextAlign enum that ArbAnimationGame.drawText reads to place a line at the left,
 * centre or right of its rect.
 */
package arb.mhm.arbgameengine;

public class ArbClassGame
{
	public enum TTextAlign { Left, Center, Right }
}
