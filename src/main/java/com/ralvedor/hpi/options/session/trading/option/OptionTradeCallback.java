/*
 * Handles the outcome of the password dialog raised by RequestQuoteTouchListener. On success it
 * records the new update time and continues the quote request for the pending side. Errors and
 * failures post an alert runnable to the UI thread, and onConfirm does nothing.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.trading.TradeResultListener;

class OptionTradeCallback implements TradeResultListener {
    final RequestQuoteTouchListener holder;

    OptionTradeCallback(RequestQuoteTouchListener holder) {
        this.holder = holder;
    }

    /**
     * Confirmation needs no action here, because the work happens in onSuccess.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onError(int errorCode) {
        holder.fragment.getActivity().runOnUiThread(new ShowConnectionErrorRunnable(this, errorCode));

    }

    @Override
    public void onSuccess(AccountInformation accountInfoResponse) {
        // The new timestamp is stored and saved first, so the 12-hour check in
        // RequestQuoteTouchListener measures from this entry.
        holder.fragment.accountInfo.setLastUpdatedDateTime(accountInfoResponse.getLastUpdatedDateTime());
        holder.fragment.accountInfo.saveToPreferences(holder.fragment.getActivity());
        // A side other than SELL or BUY saves the timestamp but starts no quote.
        if (holder.fragment.newDealDetail.getDealAction() == OrderSide.SELL) {
            holder.fragment.startSellQuoteRequest();
        } else if (holder.fragment.newDealDetail.getDealAction() == OrderSide.BUY) {
            holder.fragment.startBuyQuoteRequest();

        }
    }

    @Override
    public void onFailure(String message) {
        holder.fragment.getActivity().runOnUiThread(new ShowMessageRunnable(this, message));

    }
}
