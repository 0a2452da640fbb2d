package com.ralvedor.hpi.options.session;

/**
 * Calls the switch method opposite to the current passwordExpanded value, giving one flip per touch.
 */
class PasswordPanelToggleRunnable implements Runnable
{
	final PasswordPanelTouchListener	touchListener;

	PasswordPanelToggleRunnable(PasswordPanelTouchListener touchListener)
	{
		super();
		this.touchListener = touchListener;
	}

	@Override
	public void run()
	{
		if (touchListener.fragment.passwordExpanded)
			touchListener.fragment.collapsePassword();
		else
			touchListener.fragment.expandPassword();
	}
}
