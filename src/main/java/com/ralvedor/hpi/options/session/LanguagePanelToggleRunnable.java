package com.ralvedor.hpi.options.session;

/**
 * Calls the switch method opposite to the current languageExpanded value.
 */
class LanguagePanelToggleRunnable implements Runnable
{
	final LanguagePanelTouchListener	touchListener;

	LanguagePanelToggleRunnable(LanguagePanelTouchListener touchListener)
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
