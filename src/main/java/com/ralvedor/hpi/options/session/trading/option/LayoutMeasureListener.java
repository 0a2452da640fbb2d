/*
 * Global layout listener that, on its first call, reads the measured tops and heights of the
 * fragment's areas and sizes the sliding open positions panel, its button and its inner areas to
 * match.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvedor.hpi.options.R;

class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TradingOptionFragment fragment;

    LayoutMeasureListener(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    // Sizes the open positions panel from the measured layout, once only.
    public void onGlobalLayout() {
        // isLayoutMeasured limits this setup to one run. Global layout fires again and again, but
        // the view tops are read only after the first measure.
        if (fragment.isLayoutMeasured == false) {
            // The three tops are the panel's stops: open at the area below the spot bar, closed at
            // the option trade area, and expanded at the closed open positions strip. The panel
            // starts at the closed stop.
            fragment.openTopMargin = fragment.areaBelowSpotBar.getTop();
            fragment.closedTopMargin = fragment.optionTradeArea.getTop();
            fragment.expandedTopMargin = fragment.closedOpenPositionsArea.getTop();
            fragment.targetTopMargin = fragment.closedTopMargin;

            RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) fragment.openPositionsView.getLayoutParams();

            panelParams.topMargin = fragment.targetTopMargin;
            // The height covers the closed strip, the trade area, and the gap from the area below
            // the spot bar to the trade area. For example, tops of 100 and 400 with heights 60 and
            // 300 give 60 + 300 + 300 = 660.
            panelParams.height = fragment.closedOpenPositionsArea.getHeight() + fragment.optionTradeArea.getHeight() + (fragment.optionTradeArea.getTop() - fragment.areaBelowSpotBar.getTop());
            fragment.openPositionsView.setLayoutParams(panelParams);

            // Marked as slid away because the panel was just placed at the closed stop.
            fragment.isSlidAway = true;

            ViewGroup.LayoutParams buttonParams = fragment.openButton.getLayoutParams();

            // The open button is exactly as tall as the closed strip, so it fills that strip when
            // the panel is closed.
            buttonParams.height = fragment.closedOpenPositionsArea.getHeight();
            fragment.openButton.setLayoutParams(buttonParams);

            LinearLayout tradeTypeLayout = (LinearLayout) fragment.openPositionsView.findViewById(R.id.trade_type_area);
            LinearLayout.LayoutParams tradeTypeParams = (LinearLayout.LayoutParams) tradeTypeLayout.getLayoutParams();

            tradeTypeParams.height = fragment.optionTradeArea.getHeight();
            tradeTypeLayout.setLayoutParams(tradeTypeParams);

            LinearLayout openPositionDetailsLayout = (LinearLayout) fragment.openPositionsView.findViewById(R.id.open_positions_details);
            ViewGroup.LayoutParams openPositionsDetailsParams = openPositionDetailsLayout.getLayoutParams();

            // The details area fills the same gap that forms the third term of the panel height
            // above.
            openPositionsDetailsParams.height = fragment.optionTradeArea.getTop() - fragment.areaBelowSpotBar.getTop();
            openPositionDetailsLayout.setLayoutParams(openPositionsDetailsParams);

            // This is set only after all sizes are applied. If a step above throws, it stays false
            // and the next layout pass tries again.
            fragment.isLayoutMeasured = true;
        }
    }
}
