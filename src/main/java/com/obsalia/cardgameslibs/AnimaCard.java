/*
 * One card's step-by-step move toward a target: each add() moves x1 and y1 by the step sizes and
 * stops exactly at x2 and y2, and isEnd reports arrival.
 */
package com.obsalia.cardgameslibs;

/**
 * One card's flight: each add() steps (x1, y1) toward (x2, y2).
 */
public class AnimaCard
{
	public int x1, x2, y1, y2, width, height, addWidth, addHeight;
	public boolean isAddRight, isAddBottom;

	public void add()
	{
		// A step of at least 1 pixel means a zero step size still reaches the target.
		int stepX = Math.max(addWidth, 1), stepY = Math.max(addHeight, 1);
		x1 = isAddRight ? Math.min(x1 + stepX, x2) : Math.max(x1 - stepX, x2);
		y1 = isAddBottom ? Math.min(y1 + stepY, y2) : Math.max(y1 - stepY, y2);
	}

	public int getX()
	{
		return x1;
	}

	public int getY()
	{
		return y1;
	}

	public boolean isEnd()
	{
		return x1 == x2 && y1 == y2;
	}
}
