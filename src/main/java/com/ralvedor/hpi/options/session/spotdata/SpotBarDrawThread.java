/*
 * Runs as a thread that repaints a horizontal price bar onto the surface of a
 * SpotBarForTradingSpot view about once a second while its running flag is set. The setters store
 * the spot, bid, ask, min, max and label values in fields that the loop reads. The holder, context
 * and the visibility and marker flags are kept on the view itself. Each pass locks the canvas and
 * draws under the holder's monitor only when barVisible is 1. drawSpotBar rebuilds its geometry
 * from the view's current size and draws the coloured bars, arrows and labels only when
 * markersEnabled is 1.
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
import android.os.Handler;
import android.view.SurfaceHolder;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Draw Thread for the Spot Bar
 * - uses the setters in case of changes instead of drawing directly
 */
public class SpotBarDrawThread extends Thread {
	/**
	 * The constructor installs the holder and context on this view, so the draw loop and setSize
	 * synchronise on the same holder object.
	 */
	final SpotBarForTradingSpot spotBar;
	// Current drawing values
	private double spotValue = 0;
	private double bidValue = 0;
	private double askValue = 0;
	private double minValue = 0;
	private double maxValue = 0;
	private String label = "";
	/**
	 * Volatile so that setRunning(false) from another thread is seen by the loop in run, which
	 * checks the flag once per pass, after its one-second sleep.
	 */
	private volatile boolean running = false;
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * drawSpotBar reassigns every layout field before using it, so no value carries over from one
	 * frame to the next.
	 */
	float barWidth = 0;
	float barHeight = 0;
	float marginX = 0;
	float marginY = 0;
	float rightEdge = 0;
	float bottomEdge = 0;
	float range = 0;
	float scale = 0;
	float spotX = 0;
	float bidX = 0;
	float askX = 0;
	float spotY = 0;
	float barLeft = 0;
	float barTop = 0;
	float greenRight = 0;
	float greenBottom = 0;
	float redLeft = 0;
	float redTop = 0;
	float redRight = 0;
	float redBottom = 0;
	float bidMarkX = 0;
	float topMarkY = 0;
	float askMarkX = 0;
	float bottomMarkY = 0;
	float markerSize = 0;
	int upColor = 0;
	int downColor = 0;
	int neutralColor = 0;
	
    public SpotBarDrawThread(SpotBarForTradingSpot view, SurfaceHolder surfaceHolder, Context context,
            Handler handler) {
        super();
        spotBar = view;
        spotBar.holder = surfaceHolder;
        spotBar.context = context;
        
        viewWidth = spotBar.getWidth();
        viewHeight = spotBar.getHeight();
    }
    
	/**
	 * Entering and leaving the holder's monitor returns only after any frame that the draw loop is
	 * drawing under that monitor has finished.
	 */
	public void waitForCanvasLock() {
		synchronized (spotBar.holder) {
 		}
	}

	public void setSpotValue(double value) {
		this.spotValue = value;
	}
	public void setSize(int width, int height) {
		// waitForCanvasLock is called while this monitor is already held, so it re-enters it (Java
		// monitors are reentrant) and does not block.
		synchronized (spotBar.holder) {
			viewWidth = width;
			viewHeight = height;
			waitForCanvasLock();
		}
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setRunning(boolean run) {
		running = run;
	}
	public void enableSpotMarkers() {
		// The flags are ints compared with 1, so any other value counts as off.
		spotBar.markersEnabled = 1;
	}
	public void setBidValue(double value) {
		this.bidValue = value;
	}
	public void disableDrawing() {
		// While barVisible is not 1, the loop still locks and posts the canvas every second but
		// draws nothing into it.
		spotBar.barVisible = 0;
	}
	public void setAskValue(double value) {
		this.askValue = value;
	}
	public void enableDrawing() {
		spotBar.barVisible = 1;
	}
	public void setMinValue(double value) {
		this.minValue = value;
	}
	public void setMaxValue(double value) {
		this.maxValue = value;
	}
	@Override
	public void run() {
		Canvas c;
		while (running) {
			c = null;
			try {
				// The finally block unlocks and posts only a canvas that was actually locked, so
				// an exception thrown while drawing still releases the surface.
				c = spotBar.holder.lockCanvas(null);
				synchronized (spotBar.holder) {
					if (spotBar.barVisible == 1)
						drawSpotBar(c);
				}
			} finally {
				if (c != null) {
					spotBar.holder.unlockCanvasAndPost(c);
				}
			}
			try {
				// An interrupt is only printed and the loop goes on, so only setRunning(false)
				// ends it.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The path runs from the tip to two base corners that lie arrowLength back against the heading
	 * and half a length to either side, and drawPath fills it as a triangle. Example: tip
	 * (100,20), length 10, SOUTH gives corners (95,10) and (105,10), an arrow pointing down.
	 */
	private Path buildArrow(PointF arrowTip, float arrowLength, Heading arrowDirection) {
		PointF secondCorner = null;
		PointF firstCorner;
		if (arrowDirection == Heading.EAST) {
			firstCorner = new PointF(arrowTip .x - (arrowLength), arrowTip .y + (arrowLength / 2));
			secondCorner = new PointF(arrowTip .x - (arrowLength), arrowTip .y - (arrowLength / 2));
		} else if (arrowDirection == Heading.SOUTH) {
			firstCorner = new PointF(arrowTip .x - (arrowLength / 2), arrowTip .y - (arrowLength));
			secondCorner = new PointF(arrowTip .x + (arrowLength / 2), arrowTip .y - (arrowLength));		
		} else if (arrowDirection == Heading.WEST) {
			firstCorner = new PointF(arrowTip .x + (arrowLength), arrowTip .y - (arrowLength / 2));
			secondCorner = new PointF(arrowTip .x + (arrowLength), arrowTip .y + (arrowLength / 2));
		} else if (arrowDirection == Heading.NORTH) {
			firstCorner = new PointF(arrowTip .x + (arrowLength / 2), arrowTip .y + (arrowLength));
			secondCorner = new PointF(arrowTip .x - (arrowLength / 2), arrowTip .y + (arrowLength));
		} else {
			firstCorner = null;
		}
		// Draw arrow head
		Path arrowGeometry = new Path();
		arrowGeometry.moveTo(arrowTip.x, arrowTip.y);
		arrowGeometry.lineTo(firstCorner.x, firstCorner.y);
		arrowGeometry.lineTo(secondCorner.x, secondCorner.y);
		return arrowGeometry;
	}

	/**
	 * Draws the graphic representation of the limits and spot price.
	 * 
	 * @param canvas
	 */
	private void drawSpotBar(Canvas canvas) {
		// Define geometry of drawing (relative to canvas coordinates)
		barWidth = (float) (0.85 * spotBar.getWidth());
		barHeight = (float) (0.25 * spotBar.getHeight());		
		// The bar takes 85% of the width and 25% of the height and is centred. Example: a 400x200
		// view gives barWidth 340, barHeight 50, marginX 30, marginY 75.
		marginX = (float) ((spotBar.getWidth() - barWidth) / 2);
		marginY = (float) ((spotBar.getHeight()  - barHeight) / 2);
		rightEdge = marginX + barWidth;
		bottomEdge = marginY + barHeight;
		range = (float) (maxValue - minValue);
		// Example: min 1.10, max 1.20 and barWidth 340 give a scale of 3400 px per unit, so spot
		// 1.15 maps to 30 + 3400*0.05 = 200, the middle of the bar. Equal min and max give a zero
		// range, and float division then yields a non-finite scale rather than an exception.
		scale = barWidth / range;
		spotX = (float) (marginX + (scale * (spotValue - minValue)));
		bidX = (float) (marginX + (scale * (bidValue - minValue)));
		askX = (float) (marginX + (scale * (askValue - minValue)));		
		barLeft = marginX;
		barTop = marginY;
		// Green covers the bar from its left edge to spotX and red from spotX to the right edge,
		// so the colour split follows the spot. A spot outside min..max puts spotX outside the
		// bar.
		greenRight = spotX;
		greenBottom = bottomEdge;
		redLeft = spotX;
		redTop = marginY;
		redRight = rightEdge;
		redBottom = bottomEdge;
		bidMarkX = bidX;
		// The top and bottom marks sit 5 px outside the bar, and the spot arrow's tip uses the top
		// one.
		topMarkY = marginY - 5;
		askMarkX = askX;
		bottomMarkY = bottomEdge + 5;
		spotY = topMarkY;
		upColor = Color.GREEN;
		downColor = Color.RED;
		neutralColor = Color.BLUE;
		// This is integer division: a height of 200 gives 28, not 28.57, before the value is
		// stored as a float.
		markerSize = spotBar.getHeight()/7;
		
		// Spot Bar background
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(spotBar.getResources(), R.drawable.spot_bar_background), spotBar.getWidth(), spotBar.getHeight(), true);
        // The background is decoded and rescaled to the full view on every frame and is drawn
        // whether or not the markers are enabled.
        canvas.drawBitmap(bitmap, 0, 0, null);

		
		// Draw the spot bar for green (below where the spot is)
        if (spotBar.markersEnabled == 1) {
	        Paint green = new Paint(Paint.ANTI_ALIAS_FLAG);
	        // The gradient runs vertically over the whole view height, from green at the top to
	        // black at the bottom.
	        LinearGradient greenShader = new LinearGradient(0, 0 , 0, spotBar.getHeight(), upColor, Color.BLACK, Shader.TileMode.MIRROR);
	        green.setShader(greenShader);
	        
	        canvas.drawRect(barLeft, barTop ,  greenRight , greenBottom , green);
	        
	        // Draw the spot bar for red (above where the spot is)
	        Paint red = new Paint(Paint.ANTI_ALIAS_FLAG);
	        // The colours are reversed from the green bar: black at the top, red at the bottom.
	        LinearGradient redShader = new LinearGradient(0, 0 , 0, spotBar.getHeight(), Color.BLACK, downColor, Shader.TileMode.MIRROR);
	        red.setShader(redShader);
	        
	        canvas.drawRect(redLeft, redTop, redRight, redBottom, red);
		
	        // Draw the spot mark
	        Paint blue = new Paint(Paint.ANTI_ALIAS_FLAG);
	        blue.setColor(Color.BLUE);
	        
	        PointF spotTip = new PointF();
	        spotTip.x = spotX;
	        spotTip.y = spotY ;
	        // The tip sits 5 px above the bar at spotX, with the base markerSize higher, so the
	        // arrow points down onto the spot position.
	        Path arrowGeometry = buildArrow(spotTip, markerSize, Heading.SOUTH);
	        canvas.drawPath(arrowGeometry, blue);
	
	        // Draw the spot value string
	        String marker = spotBar.getResources().getString(R.string.spot) + " " + AppUtils.formatPrice(spotValue, false);
	        blue.setColor(Color.BLACK);
	        blue.setTextSize(markerSize);
	        blue.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	        float markerx = spotX - (blue.measureText(marker) / 2);
	        // The text baseline is 5 px above the arrow's base.
	        float markery = spotY - markerSize - 5;
	        // The text is centred on spotX, then moved right to x=20 if it starts before 0, or
	        // moved left by its overflow plus 20 if it passes the right edge. Example: width 400,
	        // text 120 px, spotX 380 give markerx 320 and end 440, so markerx becomes 320-40-20 =
	        // 260.
	        if (markerx < 0) markerx = 20;
	        if (markerx + blue.measureText(marker) > spotBar.getWidth()) markerx = markerx - ( (markerx + blue.measureText(marker)) - spotBar.getWidth() ) - 20;
	        canvas.drawText(marker, markerx, markery, blue);
	                
	        // Draw min value arrow and label
	        Paint minArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        minArrowPaint.setColor(upColor);
	        PointF minTip = new PointF();
	        minTip.x = barLeft;
	        minTip.y = greenBottom + markerSize;
	        // The tip is at the bar's left edge, one markerSize below the bar, and the arrow
	        // points left.
	        Path minArrowGeometry = buildArrow(minTip, markerSize, Heading.WEST);
	        canvas.drawPath(minArrowGeometry, minArrowPaint);
			String strMinLabel = AppUtils.formatPrice(minValue, false);
	        Paint minLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        minLabelPaint.setColor(Color.BLACK);
			minLabelPaint.setTextSize(markerSize);
			minLabelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	        Rect rectMinLabel = new Rect();
	        minLabelPaint.getTextBounds(strMinLabel, 0, strMinLabel.length(), rectMinLabel);
			// The min label starts 5 px right of the arrow's base, with its baseline half a
			// markerSize below the arrow tip.
			float x = barLeft + markerSize + 5;
			float y = greenBottom + markerSize*1.5f;
			canvas.drawText(strMinLabel, x, y, minLabelPaint);
	    
	        // Draw max value arrow and value string (moved down a line when it would overlap the min label)
			String strMaxLabel = AppUtils.formatPrice(maxValue, false);
			Paint maxLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        maxLabelPaint.setColor(Color.BLACK);
			maxLabelPaint.setTextSize(markerSize);
			maxLabelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	        Rect rectMaxLabel = new Rect();
	        maxLabelPaint.getTextBounds(strMaxLabel, 0, strMaxLabel.length(), rectMaxLabel);
			// The max label is right-aligned to end markerSize+5 px before the right edge, just
			// left of the max arrow's base.
			float maxX = redRight - markerSize - maxLabelPaint.measureText(strMaxLabel) - 5;
			y = redBottom + markerSize*1.5f;
			// If the max label would start before the min label ends (x plus its bounds' right),
			// it drops one markerSize lower. Example: x=63 and right=90 give a threshold of 153,
			// so maxX 140 moves down.
			if (maxX < rectMinLabel.right + x) y = redBottom + markerSize + markerSize*1.5f;
			canvas.drawText(strMaxLabel, maxX, y, maxLabelPaint);
		
			Paint maxArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        maxArrowPaint.setColor(downColor);
	        PointF maxTip = new PointF();
	        maxTip.x = redRight;
	        // This repeats the test on 277, so the max arrow stays on the same row as its label.
	        maxTip.y = maxX < rectMinLabel.right + x ? redBottom + markerSize + markerSize : redBottom + markerSize;
	        Path maxArrowGeometry = buildArrow(maxTip, markerSize, Heading.EAST);
	        canvas.drawPath(maxArrowGeometry, maxArrowPaint);
        }
	}

}
