/*
 * Opens the navigation flow from the top-menu button: a finished tap, seen as ACTION_UP, asks the
 * host's MenuListener to hide content.
 */
package com.ralvedor.hpi.options.session.topmenu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listens to onTouch event for top menu navigation drawer
 */
class TopMenuTouchListener implements View.OnTouchListener {

	final TopMenuFragment fragment;

	TopMenuTouchListener(TopMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN is consumed so that the later ACTION_UP reaches this listener. Every other
		// action returns false and falls through to the button's default handling.
		boolean handled = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			break;
		}
		case MotionEvent.ACTION_UP: {
			fragment.navigationListener.onHideContent();
			break;
		}
		default: {
			handled = false;
		}
		}
		return handled;
	}

}
