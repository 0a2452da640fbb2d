package com.ralvedor.hpi.options.session;

/**
 * Calls the switch method opposite to the current languageExpanded value.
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
		if (touchListener.fragment.languageExpanded)
			touchListener.fragment.collapseLanguage();
		else
			touchListener.fragment.expandLanguage();
	}
}
