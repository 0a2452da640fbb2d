/*
 * Refreshes the open positions panel of the trading option fragment from its account data and,
 * while the secondary progress dialog is showing, finishes the deal that was just submitted. run
 * refills both position lists, rebuilds their adapters, shows the call or put list with its totals
 * according to isCallMode, updates the per-side counts and the margin figures, and writes all of
 * these into the fragment's shared fields. When the secondary dialog is up, it is dismissed and
 * the side of the new deal is shown. Then either buy-back mode is ended through the listener and a
 * ResetSellButtonsTask, or the matching position is selected in the list. Because it sets views
 * directly, it must run on the UI thread.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.View;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.CallPutType;
import com.ralvedor.hpi.options.constants.CallPutChoice;

class ApplyPositionsTask implements Runnable {
    final TradingOptionFragment fragment;

    ApplyPositionsTask(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    public void run() {
        // Without an account, every list, total and balance update is skipped, but the dialog
        // handling further down still runs.
        if (fragment.accountInfo.getAccount() != null) {
            // The lists are refilled in place.
            fragment.callPositions.clear();
            fragment.callPositions.addAll(fragment.accountInfo.getAccount().getShortCallTrades());

            // Each run builds a new adapter over the refilled list, and only one of the two
            // adapters is attached to the list view below.
            fragment.callPositionsAdapter = new OpenPositionsAdapter(fragment.getActivity().getApplicationContext(), R.layout.trading_option_open_positions_list_items, fragment.callPositions);

            fragment.putPositions.clear();
            fragment.putPositions.addAll(fragment.accountInfo.getAccount().getShortPutTrades());

            fragment.putPositionsAdapter = new OpenPositionsAdapter(fragment.getActivity().getApplicationContext(), R.layout.trading_option_open_positions_list_items, fragment.putPositions);

            // Call mode shows the call positions and their totals. Otherwise the put positions and
            // totals are shown.
            if (fragment.isCallMode == true) {
                fragment.openPositionsList.setAdapter(fragment.callPositionsAdapter);
                // Quantities are formatted with 0 decimals and false as the third argument, while
                // premiums and margins use 2 decimals and true.
                fragment.lotTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortCallQuantity(), 0, false));
                fragment.receivedTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortCallPremium(), 2, true));
                fragment.settlementTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortCallMargin(), 2, true));
            } else {
                fragment.openPositionsList.setAdapter(fragment.putPositionsAdapter);
                fragment.lotTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortPutQuantity(), 0, false));
                fragment.receivedTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortPutPremium(), 2, true));
                fragment.settlementTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortPutMargin(), 2, true));
            }

            // An empty side hides its count badge instead of showing 0, and INVISIBLE keeps the
            // badge's layout space.
            if (fragment.callPositions.size() > 0) {
                fragment.callCountText.setVisibility(View.VISIBLE);
                fragment.callCountText.setText(Integer.toString(fragment.callPositions.size()));
            } else {
                fragment.callCountText.setVisibility(View.INVISIBLE);
            }

            if (fragment.putPositions.size() > 0) {
                fragment.putCountText.setVisibility(View.VISIBLE);
                fragment.putCountText.setText(Integer.toString(fragment.putPositions.size()));
            } else {
                fragment.putCountText.setVisibility(View.INVISIBLE);
            }

            // These four balance fields read the account's margin detail, so they change on every
            // run that has an account, whichever side is shown.
            fragment.accountBalanceText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().getMarginDetail().getCurrBal(), 2, true));
            fragment.availableFundValueText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().getMarginDetail().getAvaMargin(), 2, true));
            fragment.netEquityText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().getMarginDetail().getEquity(), 2, true));
            fragment.minRequirementText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().getMarginDetail().getCutMargin(), 2, true));
        }

        // This branch runs only while the secondary dialog is showing, and the dialog is dismissed
        // first, so a repeated run of this task skips the branch.
        if (fragment.secondaryProgressDialog.isShowing()) {
            fragment.secondaryProgressDialog.dismiss();

            // A deal choice that is neither CALL nor PUT switches neither side.
            if (fragment.newDealDetail.getDealChoice() == CallPutChoice.CALL) {
                fragment.showCallPositions();
            } else if (fragment.newDealDetail.getDealChoice() == CallPutChoice.PUT) {
                fragment.showPutPositions();
            }

            // After a buy-back: clear the flag, notify the listener, then reset the sell buttons.
            // Otherwise reselect the matching position.
            if (fragment.isBuyBackMode == true) {
                fragment.isBuyBackMode = false;

                fragment.listener.onTradeSubmitted();
                // runOnUiThread runs the reset at once when already on the UI thread and otherwise
                // queues it.
                fragment.getActivity().runOnUiThread(new ResetSellButtonsTask(this));
            } else {
                // The index is read before clearDealChoice and initNewDealDetail run. -1 means no
                // matching position.
                int index = fragment.accountInfo.getAccount().findUnmatchedOptionIndex(CallPutType.valueOf(fragment.newDealDetail.getDealChoice().name()));

                // These two calls reset the deal choice and detail, which is why the index above
                // must be read before them.
                fragment.clearDealChoice();
                fragment.initNewDealDetail();

                if (index != -1) {
                    // performItemClick runs the list's item click handling for that row as a tap
                    // would, and the list then scrolls the row into view.
                    fragment.openPositionsList.performItemClick(fragment.openPositionsList.getChildAt(index), index, fragment.openPositionsList.getAdapter().getItemId(index));
                    fragment.openPositionsList.smoothScrollToPosition(index);
                }
            }

            // Slides the open positions panel open over 700 ms.
            fragment.animateToOpen(700L);

            // Underlying and expiry are set again after initNewDealDetail. The expiry comes from
            // the Bullion group's tenor map for the current category, product code and tenor.
            fragment.newDealDetail.setUnderlying(fragment.productCode);
            fragment.newDealDetail.setExpiryDate((String) fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups().get(fragment.category).getDetails().get(fragment.productCode).getTenorMap().get(fragment.tenor));
        }
    }
}
