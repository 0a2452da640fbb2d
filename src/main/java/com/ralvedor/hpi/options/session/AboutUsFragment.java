/*
 * Shows the about-us text as a justified HTML page in a transparent WebView and sets the host
 * screen's title. The host activity must implement CommonFragmentListener. onAttach stores it, and
 * onCreateView, which the framework calls after onAttach, uses it to set the title.
 */
package com.ralvedor.hpi.options.session;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvedor.hpi.options.R;

public class AboutUsFragment extends Fragment {

    private CommonFragmentListener listener;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedData) {

        View thisView = inflator.inflate(R.layout.fragment_about_us, container, false);

        // listener was set in onAttach, which the framework runs before onCreateView, so it is not
        // null here.
        listener.setTitle(getString(R.string.top_menu_about_us));

        WebView webView = (WebView) thisView.findViewById(R.id.about_us_webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // A software layer makes this WebView draw without hardware acceleration. The transparent
        // background from the previous line lets the fragment's own background show through.
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Wraps the string resource in a UTF-8 HTML page with justified body text. With a null
        // encoding, loadData treats the data as plain, not base64, so the resource text goes into
        // the page as it is.
        webView.loadData(String.format("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; " +
                "charset=UTF-8\" /></head><body style=\"text-align:justify\"> %s </body></Html>",
                getString(R.string.about_us_text)),
                "text/html; charset=UTF-8", null);

        return thisView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks CommonFragmentListener fails here, at attach time, with a message
            // naming the activity, rather than later at setTitle.
            listener = (CommonFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CommonFragmentListener");
        }
    }
}
