/*
 * Captures the spot screen's measured geometry once, after the first layout pass, and sizes the
 * open-positions panel from it. The three recorded tops are the positions the panel can be moved
 * to. The panel starts at the hidden top, and its button, trade-type area and details area are
 * sized to match the views they line up with.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvedor.hpi.options.R;

class TradingSpotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TradingSpotFragment fragment;

    TradingSpotLayoutListener(TradingSpotFragment tradingSpotFragment) {
        fragment = tradingSpotFragment;
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass and this listener stays registered, so
        // layoutMeasured keeps the work to a single run. View tops read zero until layout has
        // happened, which is why measuring waits for this callback.
        if (!fragment.layoutMeasured) {
            fragment.pinnedTop = fragment.areaBelowSpotView.getTop();
            fragment.hiddenTop = fragment.tradeAreaView.getTop();
            fragment.expandedTop = fragment.closedOpenPositionsArea.getTop();
            fragment.animationTarget = fragment.hiddenTop;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.openPositionsView.getLayoutParams();
            layoutParams.topMargin = fragment.animationTarget;
            // The height covers the closed area, the trade area and the gap above the trade area.
            // For example, closed 100, trade 300, trade top 500 and area-below top 200 give 100 +
            // 300 + 300 = 700.
            layoutParams.height = fragment.closedOpenPositionsArea.getHeight() + fragment.tradeAreaView.getHeight() + (fragment.tradeAreaView.getTop() - fragment.areaBelowSpotView.getTop());
            fragment.openPositionsView.setLayoutParams(layoutParams);
            fragment.isExpanded = true;

            ViewGroup.LayoutParams openButtonParams = fragment.openButton.getLayoutParams();
            openButtonParams.height = fragment.closedOpenPositionsArea.getHeight();
            fragment.openButton.setLayoutParams(openButtonParams);

            LinearLayout tradeTypeArea = (LinearLayout) fragment.openPositionsView.findViewById(R.id.trade_type_area);
            LinearLayout.LayoutParams tradeTypeAreaParams = (LinearLayout.LayoutParams) tradeTypeArea.getLayoutParams();
            tradeTypeAreaParams.height = fragment.tradeAreaView.getHeight();
            tradeTypeArea.setLayoutParams(tradeTypeAreaParams);

            LinearLayout detailsLayout = (LinearLayout) fragment.openPositionsView.findViewById(R.id.open_positions_details);
            ViewGroup.LayoutParams detailsParams = detailsLayout.getLayoutParams();
            detailsParams.height = fragment.tradeAreaView.getTop() - fragment.areaBelowSpotView.getTop();
            detailsLayout.setLayoutParams(detailsParams);

            fragment.layoutMeasured = true;
        }
    }
}
