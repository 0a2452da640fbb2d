/*
 * Consumes a touch gesture on its view and calls activity.onHideContent directly on release,
 * without posting a runnable.
 */
package com.ralvedor.hpi.options.session;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onHideContent when a touch is released.
 */
class MainContainerTouchListener implements View.OnTouchListener
{
	final MainContainerActivity	activity;

	MainContainerTouchListener(MainContainerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean flag = true;

		switch (event.getAction())
		{
		// Any other action, such as a move or a cancel, returns false and leaves the event
		// unhandled.
		default:
			flag = false;
			break;

		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			activity.onHideContent();
			break;
		}
		return flag;
	}

}
