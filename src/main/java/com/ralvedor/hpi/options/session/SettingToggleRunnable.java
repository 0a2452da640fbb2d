package com.ralvedor.hpi.options.session;

/**
 * Calls the switch method opposite to the current firstToggleOn value.
 */
class SettingToggleRunnable implements Runnable
{
	final SettingToggleTouchListener	touchListener;

	SettingToggleRunnable(SettingToggleTouchListener touchListener)
	{
		super();
		this.touchListener = touchListener;
	}

	@Override
	public void run()
	{
		if (touchListener.fragment.firstToggleOn)
			touchListener.fragment.switchFirstToggleOff();
		else
			touchListener.fragment.switchFirstToggleOn();
	}
}
