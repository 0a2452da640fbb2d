/*
 * Shows the trading instruction text in a WebView as justified HTML and sets the host screen
 * title. onAttach casts the host to CommonFragmentListener before onCreateView uses it, because
 * the fragment lifecycle calls onAttach first.
 */
package com.ralvedor.hpi.options.session;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvedor.hpi.options.R;

public class TradingInstructionFragment extends Fragment
{
	private CommonFragmentListener		listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_trading_instruction, container, false);

		listener.setTitle(getString(R.string.top_menu_trading_instruction));

		WebView webview = (WebView) rootView.findViewById(R.id.trading_instruction_webView);
		// A fully transparent background lets the layout behind the WebView show through.
		webview.setBackgroundColor(0x00000000);
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// The resource text is inserted raw at %s, so any HTML markup in it is rendered. The
		// template has no other format specifiers.
		String summary = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></head><body style=\"text-align:justify\"> %s </body></Html>";
		webview.loadData(String.format(summary, getString(R.string.trading_instruction_text)), "text/html; charset=UTF-8", null);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			listener = (CommonFragmentListener) getActivity();
		}
		catch (ClassCastException classCastException)
		{
			// Rethrows with a message naming the host activity that lacks the interface.
			throw new ClassCastException(activity.toString() + " must implement CommonFragmentListener");
		}
	}
}
