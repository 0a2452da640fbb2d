package com.ralvedor.hpi.options.session.trading.option;

import android.view.View;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.OptionType2;

class ApplyPositionsTask implements Runnable {
    final TradingOptionFragment fragment;

    ApplyPositionsTask(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    public void run() {
        // Without account information, the lists and totals keep their old values, but the dialog
        // block below still runs.
        if (fragment.accountSession.getAccountInformation() != null) {
            // The lists are refilled in place. amountSnapshots holds the open positions and
            // strikeSnapshots the closed ones.
            fragment.amountSnapshots.clear();
            fragment.amountSnapshots.addAll(fragment.accountSession.getAccountInformation().getOpenPositions());

            // Both adapters are rebuilt on every run, so each starts with selectedPosition at -1.
            fragment.listAdapter = new OpenPositionsAdapter(fragment.getActivity().getApplicationContext(), R.layout.trading_option_open_positions_list_items, fragment.amountSnapshots);

            fragment.strikeSnapshots.clear();
            fragment.strikeSnapshots.addAll(fragment.accountSession.getAccountInformation().getClosedPositions());

            fragment.sessionAdapter = new OpenPositionsAdapter(fragment.getActivity().getApplicationContext(), R.layout.trading_option_open_positions_list_items, fragment.strikeSnapshots);

            // Call mode shows open positions and their totals. Otherwise the closed positions and
            // totals are shown.
            if (fragment.isCallMode == true) {
                fragment.openPositionsList.setAdapter(fragment.listAdapter);
                fragment.lotTotalText.setText(AppUtils.formatLot(fragment.accountSession.getAccountInformation().getOpenLotTotal(), 0, false));
                fragment.receivedTotalText.setText(AppUtils.formatAmount(fragment.accountSession.getAccountInformation().getOpenReceived(), 2, true));
                fragment.settlementTotalText.setText(AppUtils.formatAmount(fragment.accountSession.getAccountInformation().getOpenSettlement(), 2, true));
            } else {
                fragment.openPositionsList.setAdapter(fragment.sessionAdapter);
                fragment.lotTotalText.setText(AppUtils.formatLot(fragment.accountSession.getAccountInformation().getClosedLotTotal(), 0, false));
                fragment.receivedTotalText.setText(AppUtils.formatAmount(fragment.accountSession.getAccountInformation().getClosedReceived(), 2, true));
                fragment.settlementTotalText.setText(AppUtils.formatAmount(fragment.accountSession.getAccountInformation().getClosedSettlement(), 2, true));
            }

            // Both counts update whichever list is shown. An empty list hides its count instead of
            // showing 0, and the count keeps its space.
            if (fragment.amountSnapshots.size() > 0) {
                fragment.callCountText.setVisibility(View.VISIBLE);
                fragment.callCountText.setText(Integer.toString(fragment.amountSnapshots.size()));
            } else {
                fragment.callCountText.setVisibility(View.INVISIBLE);
            }

            if (fragment.strikeSnapshots.size() > 0) {
                fragment.putCountText.setVisibility(View.VISIBLE);
                fragment.putCountText.setText(Integer.toString(fragment.strikeSnapshots.size()));
            } else {
                fragment.putCountText.setVisibility(View.INVISIBLE);
            }

            fragment.accountBalanceText.setText(AppUtils.formatAmount(fragment.accountSession.getAccountInformation().getSummary().getAccountBalance(), 2, true));
            fragment.availableFundValueText.setText(AppUtils.formatAmount(fragment.accountSession.getAccountInformation().getSummary().getAvailableFund(), 2, true));
            fragment.netEquityText.setText(AppUtils.formatAmount(fragment.accountSession.getAccountInformation().getSummary().getNetEquity(), 2, true));
            fragment.minRequirementText.setText(AppUtils.formatAmount(fragment.accountSession.getAccountInformation().getSummary().getMinRequirement(), 2, true));
        }

        // The follow-up steps run only when this refresh was started behind the secondary progress
        // dialog.
        if (fragment.secondaryProgressDialog.isShowing()) {
            fragment.secondaryProgressDialog.dismiss();

            if (fragment.optionSelector.getOptionType() == OptionType2.CALL) {
                fragment.switchToCall();
            } else if (fragment.optionSelector.getOptionType() == OptionType2.PUT) {
                fragment.switchToPut();
            }

            // After a submit: clear the flag, notify the listener, then reset the sell buttons.
            // Otherwise reselect the matching position.
            if (fragment.isTradeSubmitted == true) {
                fragment.isTradeSubmitted = false;

                fragment.listener.onTradeSubmitted();
                // The reset task is given this task so it can reach the fragment.
                fragment.getActivity().runOnUiThread(new ResetSellButtonsTask(this));
            } else {
                // The index is read before resetStrikes and initTradeDetail run. -1 means no
                // matching position.
                int index = fragment.accountSession.getAccountInformation().findPositionIndex(fragment.optionSelector.getOptionType());

                fragment.resetStrikes();
                fragment.initTradeDetail();

                if (index != -1) {
                    fragment.openPositionsList.performItemClick(fragment.openPositionsList.getChildAt(index), index, fragment.openPositionsList.getAdapter().getItemId(index));
                    fragment.openPositionsList.smoothScrollToPosition(index);
                }
            }

            // Schedules the next open positions refresh 700 ms later.
            fragment.handleOpenPositionsRefreshNext(700L);

            // Product and expiry are reselected after the call or put switch above.
            fragment.optionSelector.selectProduct(fragment.productCode);
            fragment.optionSelector.setSelectedExpiry(fragment.productStore.getProductTypes().get("Bullion").getUnderlyings().get(fragment.category).getDetails().get(fragment.productCode).getTenorMap().get(fragment.tenor));
        }
    }
}
