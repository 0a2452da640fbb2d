package com.ralvedor.hpi.options.session;

/**
 * Calls the switch method opposite to the current passwordExpanded value, giving one flip per touch.
 */
class SettingSecondToggleRunnable implements Runnable
{
	final SettingSecondToggleTouchListener	touchListener;

	SettingSecondToggleRunnable(SettingSecondToggleTouchListener touchListener)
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
