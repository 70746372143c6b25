package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

/**
 * The game engine: a plain object that draws a game on a Canvas. An ArbGameView shows it, sets
 * rectMain once its size is known and hands it the touches.
 */
public class ArbAnimationGame
{
	public Rect rectMain;
	public Rect rectAds;
	public boolean isStartMath = false;
	public Random random = new Random();
	public int[] colorCharacters = new int[4];
	public ArbGameView view;
	protected Bitmap bmpBack;
	private Bitmap bmpOptionSelect;
	private Bitmap bmpOptionExit;
	private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void startMath()
	{
		for ( int i = 0; i < colorCharacters.length; i++ ) loadColorCharacters(i);
		bmpOptionSelect = getFileBmp("option_select");
		bmpOptionExit = getFileBmp("option_exit");
		isStartMath = true;
		drawLevelBack();
	}

	public void loadColorCharacters(int index)
	{
		colorCharacters[index] = Color.WHITE;
	}

	public void newGame()
	{
		drawGame();
	}

	/**
	 * Asks for a new frame. A game thread waits one frame time, so its animation steps show.
	 */
	public void drawGame()
	{
		if ( view == null ) return;
		view.postInvalidate();
		if ( Looper.myLooper() != Looper.getMainLooper() )
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	public void drawLevelBack()
	{
		bmpBack = Bitmap.createBitmap(rectMain.right, rectMain.bottom, Bitmap.Config.ARGB_8888);
		setLevelBackground(new Canvas(bmpBack), 0);
	}

	public void setLevelBackground(Canvas canvas, int backgroundID)
	{
		canvas.drawColor(Color.rgb(0x1B, 0x5E, 0x20));
	}

	public void drawLevel(Canvas canvas)
	{
	}

	public void drawText(Canvas canvas, Rect rect, String text, int style)
	{
		drawText(canvas, rect, text, style, ArbClassGame.TTextAlign.Center);
	}

	public void drawText(Canvas canvas, Rect rect, int resId, int style)
	{
		drawText(canvas, rect, view.getContext().getString(resId), style);
	}

	/**
	 * Draws one line in the rect, as high as the rect allows and narrowed to fit its width.
	 */
	public void drawText(Canvas canvas, Rect rect, String text, int style, ArbClassGame.TTextAlign align)
	{
		if ( rect == null || text == null ) return;
		paintText.setColor(colorCharacters[style]);
		paintText.setTextSize(rect.height() * 0.8f);
		float width = paintText.measureText(text);
		if ( width > rect.width() && width > 0 )
		{
			paintText.setTextSize(paintText.getTextSize() * rect.width() / width);
			width = paintText.measureText(text);
		}
		float x = rect.left;
		if ( align == ArbClassGame.TTextAlign.Center ) x = rect.exactCenterX() - width / 2;
		else if ( align == ArbClassGame.TTextAlign.Right ) x = rect.right - width;
		float y = rect.exactCenterY() - ( paintText.ascent() + paintText.descent() ) / 2;
		canvas.drawText(text, x, y, paintText);
	}

	public boolean checkRect(Rect rect, float x, float y)
	{
		return rect != null && rect.contains((int)x, (int)y);
	}

	/**
	 * Grows each side by dx and dy; negative values shrink the rect.
	 */
	public void inflateRect(Rect rect, int dx, int dy)
	{
		rect.inset(-dx, -dy);
	}

	public Bitmap getFileBmp(String name)
	{
		try
		{
			InputStream stream = view.getContext().getAssets().open(name + ".png");
			Bitmap bmp = BitmapFactory.decodeStream(stream);
			stream.close();
			return bmp;
		}
		catch (Exception e)
		{
			Error("App401", e);
		}
		return null;
	}

	/**
	 * Cuts the sheet into cols x rows cells, row by row, filling the array.
	 */
	public void getFileBitmap(String name, Bitmap[] cells, int cols, int rows)
	{
		Bitmap bmp = getFileBmp(name);
		if ( bmp == null ) return;
		int width = bmp.getWidth() / cols;
		int height = bmp.getHeight() / rows;
		for ( int i = 0; i < cells.length && i < cols * rows; i++ )
			cells[i] = Bitmap.createBitmap(bmp, ( i % cols ) * width, ( i / cols ) * height, width, height);
	}

	public Bitmap getOptionSelectBitmap()
	{
		return bmpOptionSelect;
	}

	public Bitmap getOptionExitBitmap()
	{
		return bmpOptionExit;
	}

	public void onDownEvent(float x, float y)
	{
	}

	public void onMoveEvent(float x, float y)
	{
	}

	public void onUpEvent(float x, float y)
	{
	}

	public void showNextLevel(boolean isAgain)
	{
	}

	public void destroy()
	{
		bmpBack = null;
		bmpOptionSelect = null;
		bmpOptionExit = null;
	}

	public void Error(String id, Exception e)
	{
		addError(id, e);
	}

	public static void addError(String id, Exception e)
	{
		Log.e("ArbAnimationGame", id, e);
	}

	public void addMesProcess(String mes)
	{
		Log.d("ArbAnimationGame", mes);
	}
}
