package com.ralvedor.hpi.options.session.spotdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SpotBarForTradingOption extends SurfaceView implements SurfaceHolder.Callback
{
	SurfaceHolder holder;
	Context context;
	private final int minState = 0;
	private final int maxState = 1;

	private SpotBarThread drawThread;

	int barVisible = 1, markersEnabled = 0;
	
	public SpotBarThread getThread()
	{
		return drawThread;
	}

	/**
	 * In the layout editor no callback or thread is created, so drawThread stays null there.
	 */
	public SpotBarForTradingOption(Context context, AttributeSet attr)
	{
		super(context, attr);
		drawThread = null;
		if(!isInEditMode())
		{
			this.context = context;
			holder = getHolder();
			holder.addCallback(this);
			drawThread = new SpotBarThread(this, holder, this.context);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
		drawThread.refresh();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		// A Thread can be started only once. After a destroy and create cycle the old thread has
		// finished, so a new one replaces it and takes over the prices and range set on the old one.
		if(drawThread.getState() == Thread.State.NEW)
		{
			drawThread.setRunning(true);
			drawThread.start();
		}
		else
		{
			SpotBarThread finished = drawThread;
			drawThread = new SpotBarThread(this, holder, context);
			drawThread.setSpotPrice(finished.spotPrice);
			drawThread.setMarkerPrice(finished.markerPrice);
			drawThread.setRangeMin(finished.rangeMin);
			drawThread.setRangeMax(finished.rangeMax);
			drawThread.setTitle(finished.title);
			drawThread.setRunning(true);
			drawThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		// Interrupts are ignored until join succeeds, so drawing has stopped before the surface is
		// released.
		boolean retry = true;
		drawThread.setRunning(false);
		while(retry)
		{
			try
			{
				drawThread.join();
				retry = false;
			} catch (InterruptedException e)
			{
				
			}
		}
	}

}
