/*
 * Sets the app locale to US English through AppUtils, then updates the fragment's language
 * selection and refreshes its texts, in that order.
 */
package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.constants.AppUtils;

import java.util.Locale;

class UsLocaleRunnable implements Runnable
{
	final UsLocaleTouchListener	touchListener;

	UsLocaleRunnable(UsLocaleTouchListener touchListener)
	{
		super();
		this.touchListener = touchListener;
	}

	@Override
	public void run()
	{
		AppUtils.setLocale(touchListener.fragment.getActivity(), Locale.US);

		touchListener.fragment.updateLanguageSelection();
		touchListener.fragment.refreshTexts();
	}
}
