/*
 * Repaints a SpotBarForTradingOption about once a second. Each pass locks the view's canvas, draws
 * under the holder's monitor when the view's barVisible flag is 1, and posts the canvas. drawBar
 * maps rangeMin to rangeMax across the bar, splits it at the marker price and, when markersEnabled
 * is 1, adds gradients, arrows and price labels. Prices come in through setters; the visibility
 * flags live on the view.
 */
package com.ralvedor.hpi.options.session.spotdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

public class SpotBarThread extends Thread
{
	final SpotBarForTradingOption spotBar;

	/**
	 * volatile so that setRunning called from another thread is seen by the loop in run.
	 */
	private volatile boolean running = false;

	/**
	 * Read on each frame but set from other threads; SpotBarForTradingOption copies them into a
	 * replacement thread.
	 */
	double spotPrice = 0.0;
	double markerPrice = 0.0;
	double rangeMin = 0.0;
	double rangeMax = 0.0;
	String title = "";
	float barWidth = 0.0f, barHeight = 0.0f, barLeft = 0.0f,
			barTop = 0.0f, barRight = 0.0f, barBottom = 0.0f,
			rangeSpan = 0.0f, scale = 0.0f, markerX = 0.0f,
			spotX = 0.0f, greenLeft = 0.0f, greenTop = 0.0f,
			greenRight = 0.0f, greenBottom = 0.0f,
			redLeft = 0.0f, redTop = 0.0f, redRight = 0.0f,
			redBottom = 0.0f;
	float labelSize = 0.0f;
	int greenColor = 0, redColor = 0;
	
	public SpotBarThread(SpotBarForTradingOption bar, SurfaceHolder holder, Context context)
	{
		super();
		spotBar = bar;
		// Overwrites the view's holder and context fields with the ones passed in.
		spotBar.holder = holder;
		spotBar.context = context;

	}

	/**
	 * Returns a triangle with its tip at center and its base, size wide, lying size away on the
	 * opposite side. Example EAST with center (100, 50) and size 10: corners (90, 55) and (90,
	 * 45). The open path is closed by the default fill style when drawn.
	 */
	private Path buildArrow(PointF center, float size, Direction direction)
	{
		Path result = new Path();	
		PointF firstCorner = null;
		PointF secondCorner = null;

		if(direction == Direction.EAST)
		{
			firstCorner = new PointF(center.x + - size, center.y + size / 2.0f);
			secondCorner = new PointF(center.x + - size, center.y + - size / 2.0f);
		}
		else
		{
			if(direction == Direction.SOUTH)
			{
				firstCorner = new PointF(center.x + - size / 2.0f, center.y + + - size);
				secondCorner = new PointF(center.x + size / 2.0f, center.y + + - size);
			}
			else
			{
				if(direction == Direction.WEST)
				{
					firstCorner = new PointF(center.x + size, center.y + - size / 2.0f);
					secondCorner = new PointF(center.x + size, center.y + size / 2.0f);
				}
				else
				{
					if(direction == Direction.NORTH)
					{
						firstCorner = new PointF(center.x + size / 2.0f, center.y + size);
						secondCorner = new PointF(center.x + + - size / 2.0f, center.y + size);
					}
				}
			}
		}

		result.moveTo(center.x, center.y);
		result.lineTo(firstCorner.x, firstCorner.y);
		result.lineTo(secondCorner.x, secondCorner.y);

		return result;
	}

	private void drawBar(Canvas c)
	{
		// Example for a 400 by 200 view: a 340 by 50 bar with left 30, top 75, right 370 and
		// bottom 125.
		barWidth = (float) (spotBar.getWidth() * 0.85);
		barHeight = (float) (spotBar.getHeight() * 0.25);
		barLeft = ((spotBar.getWidth()) - barWidth) / 2;
		barTop = ((spotBar.getHeight()) - barHeight) / 2;
		barRight = barLeft + barWidth;
		barBottom = barTop + barHeight;
		
		// The markerPrice field itself is clamped, so later frames see the clamped value;
		// spotPrice is not clamped, so spotX can fall outside the bar.
		if(markerPrice < rangeMin)
		{
			markerPrice = rangeMin;
		}
		else
		{
			if(markerPrice > rangeMax)
			{
				markerPrice = rangeMax;
			}
		}
		rangeSpan = (float) (rangeMax - rangeMin);
		// Pixels per price unit: with range 100 to 200 the scale is 3.4, and a marker at 150 lands
		// at 3.4 * 50 + 30 = 200. Equal range ends give a span of 0, and float division yields
		// Infinity rather than throwing.
		scale = barWidth / rangeSpan;
		markerX = (float) (scale * (markerPrice - rangeMin) + barLeft);
		spotX = (float) (scale * (spotPrice - rangeMin) + barLeft);
		greenLeft = barLeft;
		greenTop = barTop;
		greenRight = markerX;
		greenBottom = barBottom;
		redLeft = markerX;
		redTop = barTop;
		redRight = barRight;
		redBottom = barBottom;
		greenColor = Color.GREEN;
		redColor = Color.RED;
		// getHeight and 7 are both int, so this truncates before the float conversion: a height of
		// 200 gives 28.
		labelSize = spotBar.getHeight() / 7;
		
		Bitmap temp = BitmapFactory.decodeResource(spotBar.getResources(), R.drawable.spot_bar_background);
		temp = Bitmap.createScaledBitmap(temp, spotBar.getWidth(), spotBar.getHeight(), true);
		c.drawBitmap(temp, 0, 0, null);

		if(spotBar.markersEnabled == 1)
		{
			Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The gradient runs vertically over the whole view height, green at the top to black
			// at the bottom.
			fillPaint.setShader(new LinearGradient(0, 0, 0, spotBar.getHeight(), greenColor, Color.BLACK, Shader.TileMode.MIRROR));
			c.drawRect(greenLeft, greenTop, greenRight, greenBottom, fillPaint);

			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setShader(new LinearGradient(0, 0, 0, spotBar.getHeight(), Color.BLACK, redColor, Shader.TileMode.MIRROR));
			c.drawRect(redLeft, redTop, redRight, redBottom, fillPaint);

			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.BLUE);
			PointF arrowCenter = new PointF();
			arrowCenter.x = spotX;
			arrowCenter.y = redTop;
			c.drawPath(buildArrow(arrowCenter, labelSize, Direction.SOUTH), textPaint);
			String spotPriceString = spotBar.getResources().getString(R.string.spot) + " " + AppUtils.formatPrice(spotPrice, false);
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(labelSize);
			textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			// Centres the label over spotX, then keeps it on screen: an off-left start moves to x
			// 20, and a label past the right edge shifts to end 20 pixels inside. Example: width
			// 400, text 100, spotX 380 gives x 330, then 330 - 30 - 20 = 280.
			float x = spotX - (textPaint.measureText(spotPriceString) / 2);
			// The baseline sits 5 pixels above the base of the downward arrow, which is labelSize
			// above the bar top.
			float y = redTop - labelSize - 5;
			if(x < 0)
			{
				x = 20;
			}
			if(x + (textPaint.measureText(spotPriceString)) > spotBar.getWidth())
			{
				
				x = x - ((x + (textPaint.measureText(spotPriceString))) - spotBar.getWidth()) - 20;
			}

			c.drawText(spotPriceString, x, y, textPaint);

			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.GREEN);
			arrowCenter = new PointF();
			arrowCenter.x = greenLeft;
			arrowCenter.y = (greenBottom + labelSize);
			c.drawPath(buildArrow(arrowCenter, labelSize, Direction.WEST), textPaint);

			String lowerBoundString = AppUtils.formatPrice(rangeMin, false);
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(labelSize);
			textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			Rect lowerBounds = new Rect();
			textPaint.getTextBounds(lowerBoundString, 0, lowerBoundString.length(), lowerBounds);
			// Starts after the left-pointing arrow, whose base lies labelSize right of greenLeft,
			// plus a 5-pixel gap.
			x = greenLeft + labelSize + 5;
			y = greenBottom + (labelSize * 1.5f);
			c.drawText(lowerBoundString, x, y, textPaint);

			String upperBoundString = AppUtils.formatPrice(rangeMax, false);
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(labelSize);
			textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			Rect upperBounds = new Rect();
			textPaint.getTextBounds(upperBoundString, 0, upperBoundString.length(), upperBounds);
			// Ends the label labelSize plus 5 pixels before the bar's right edge, leaving room for
			// the right-pointing arrow drawn there.
			float upperX = redRight - labelSize - textPaint.measureText(upperBoundString) - 5;
			// Move the upper label one line down when it would overlap the lower label
			if(upperX < lowerBounds.right + x)
			{
				y = redBottom + labelSize + (labelSize * 1.5f);
			}
			else
			{
				y = redBottom + (labelSize * 1.5f);
			}

			c.drawText(upperBoundString, upperX, y, textPaint);
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.RED);
			arrowCenter = new PointF();
			arrowCenter.x = redRight;
			// Uses the same overlap test as the label, so the arrow moves down with it.
			if(upperX < lowerBounds.right + x)
			{
				arrowCenter.y = redBottom + labelSize + labelSize;
			}
			else
			{
				arrowCenter.y = (redBottom + labelSize);
			}
			c.drawPath(buildArrow(arrowCenter, labelSize, Direction.EAST), textPaint);
		}
	}

	public void awaitSurface()
	{
		// Enters and leaves the holder's monitor at once, so it returns only when no other thread,
		// such as the draw loop mid-frame, holds it.
		synchronized (spotBar.holder)
		{
		}
	}

	public void setSpotPrice(double price)
	{
		spotPrice = price;
	}

	public void setTitle(String text)
	{
		title = text;
	}

	public void setRunning(boolean run)
	{
		running = run;
	}

	public void refresh()
	{
		// Java monitors are reentrant, so the nested lock in awaitSurface does not block this
		// thread; the call just waits for any frame in progress to finish.
		synchronized (spotBar.holder)
		{
			awaitSurface();
		}
	}

	public void setMarkerPrice(double price)
	{
		markerPrice = price;
	}

	public void showMarkers()
	{
		// The flags are kept on the view, so they survive the thread replacement done in
		// SpotBarForTradingOption.
		spotBar.markersEnabled = 1;
	}

	public void setRangeMin(double min)
	{
		rangeMin = min;
	}

	public void hideBar()
	{
		spotBar.barVisible = 0;
	}

	public void setRangeMax(double max)
	{
		rangeMax = max;
	}

	public void showBar()
	{
		spotBar.barVisible = 1;
	}

	@Override
	public void run()
	{
		while(running)
		{
			Canvas c = null;
			try
			{
				c = spotBar.holder.lockCanvas(null);
				synchronized (spotBar.holder)
				{
					if(spotBar.barVisible == 1)
					{
						drawBar(c);
					}
				}

			}
			finally
			{
				// Posts only a canvas that was actually locked; the finally block posts it even
				// when drawing throws.
				if(c != null)
				{
					spotBar.holder.unlockCanvasAndPost(c);
				}
				
			}

			try
			{
				// running is checked once per pass, so after setRunning(false) the loop ends
				// within one sleep and one frame, which bounds the view's join.
				Thread.sleep(1000);

			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
