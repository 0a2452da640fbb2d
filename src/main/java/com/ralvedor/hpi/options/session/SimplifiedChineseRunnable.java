/*
 * Switches the app locale to simplified Chinese through AppUtils, then has the fragment update its
 * language selection and refresh its texts, in that order.
 */
package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.constants.AppUtils;

import java.util.Locale;

class SimplifiedChineseRunnable implements Runnable
{
	final SimplifiedChineseTouchListener	touchListener;

	SimplifiedChineseRunnable(SimplifiedChineseTouchListener touchListener)
	{
		super();
		this.touchListener = touchListener;
	}

	@Override
	public void run()
	{
		AppUtils.setLocale(touchListener.fragment.getActivity(), Locale.SIMPLIFIED_CHINESE);

		touchListener.fragment.updateLanguageSelection();
		touchListener.fragment.refreshTexts();
	}
}
