/*
 * Surface view whose drawing is done by a SpotBarDrawThread, which is started when the surface is
 * created, given the new size on each change, and stopped and joined when the surface is
 * destroyed. Only the two-argument constructor outside edit mode creates the thread; the other
 * constructors leave it null.
 */
package com.ralvedor.hpi.options.session.spotdata;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SpotBarForTradingSpot extends SurfaceView implements SurfaceHolder.Callback
{
	SurfaceHolder holder;
	Context context;
	private final int minState = 0;
	private final int maxState = 1;

	int barVisible = 1, markersEnabled = 0;
	private SpotBarDrawThread drawThread;
	public SpotBarDrawThread getThread()
	{
		return drawThread;
	}

	public SpotBarForTradingSpot(Context context)
	{
		super(context);
		drawThread = null;
	}

	public SpotBarForTradingSpot(Context context, AttributeSet attr)
	{
		super(context, attr);
		drawThread = null;
		if(!isInEditMode())
		{
			this.context = context;
			holder = getHolder();
			holder.addCallback(this);
			drawThread = new SpotBarDrawThread(this, holder, this.context, new Handler());
		}
	}

	public SpotBarForTradingSpot(Context context, AttributeSet attr, int defStyle)
	{
		super(context, attr, defStyle);
		drawThread = null;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
		drawThread.setSize(width, height);

	}


	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		// A Thread can be started only once, so after a destroy and create cycle a fresh one
		// replaces the finished thread, with no state carried over from it.
		if(drawThread.getState() == Thread.State.NEW)
		{
			drawThread.setRunning(true);
			drawThread.start();
		}
		else
		{
			drawThread = new SpotBarDrawThread(this, holder, context, new Handler());
			drawThread.setRunning(true);
			drawThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		boolean retry = true;
		drawThread.setRunning(false);
		// join is retried until it returns without interruption, so this callback returns only
		// after the thread has stopped drawing.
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
