/*
 * Keeps the spot bar marker and the strike list in step. A binding pass fills the strike and
 * investment lists, and later passes move the marker to the strike at the list's current position.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;

class StrikeListRefreshTask implements Runnable {
    final TradingOptionFragment fragment;

    StrikeListRefreshTask(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    public void run() {
        // Nothing is updated in buy-back mode. exitBuyBackMode and ApplyPositionsTask clear this
        // flag.
        if (fragment.isBuyBackMode == false) {
            // hasSpotData false means the lists still need binding. It becomes true after binding
            // and goes back to false when the current strike reads 0, so the next run binds again.
            if (fragment.hasSpotData == false) {
                fragment.spotBarThread.setMarkerPrice(fragment.strikeLadder.getSpot());
                fragment.strikeList.smoothScrollBy(0, 0);
                fragment.strikeList.bindData(fragment.strikes, R.layout.trading_strike_list_item, new String[] { "strike" }, new int[] { R.id.strike_value });

                // When there are no investment amounts, that list and the deal's underlying and
                // expiry are left unchanged here.
                if (fragment.investmentAmounts != null) {
                    fragment.investmentAmountList.smoothScrollBy(0, 0);
                    fragment.investmentAmountList.bindData(fragment.investmentAmounts, R.layout.trading_option_investment_amount_list_item, new String[] { "investment_lot_size", "investment_amount" }, new int[] { R.id.lot_size, R.id.investment_amount });

                    fragment.newDealDetail.setUnderlying(fragment.productCode);
                    fragment.newDealDetail.setExpiryDate((String) fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups().get(fragment.category).getDetails().get(fragment.productCode).getTenorMap().get(fragment.tenor));
                }

                fragment.hasSpotData = true;
            } else {
                if (fragment.strikeList.getCurrentPositionStrike() == 0) {
                    fragment.hasSpotData = false;
                }

                // When the current strike reads 0, the marker is still moved to 0 on this run,
                // before the next run binds again.
                fragment.spotBarThread.setMarkerPrice(fragment.strikeList.getCurrentPositionStrike());
            }
        }
    }
}
