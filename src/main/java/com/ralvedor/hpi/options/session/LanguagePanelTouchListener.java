/*
 * Posts a LanguagePanelToggleRunnable on each ACTION_UP through runOnUiThread. Touch events arrive
 * on the UI thread, so the toggle runs at once.
 */
package com.ralvedor.hpi.options.session;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens or closes the language panel once per finished touch.
 */
class LanguagePanelTouchListener implements View.OnTouchListener
{
	final SettingFragment	fragment;

	LanguagePanelTouchListener(SettingFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean flag = true;

		switch (event.getAction())
		{
		default:
			flag = false;
			break;

		// Returning true on ACTION_DOWN keeps this view receiving the gesture, so the later
		// ACTION_UP reaches it.
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			fragment.getActivity().runOnUiThread(new LanguagePanelToggleRunnable(this));
			break;
		}
		return flag;
	}

}
