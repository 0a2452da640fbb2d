/*
 * Receives the result of the outdated-data sync dialog. Confirm refreshes the data and requests a
 * quote for the current deal side; error shows a connection error alert with the code.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.session.trading.SyncResultListener;

/**
 * Listens to callback from outdated data dialog.
 * 
 */
class QuoteRequestCallback implements SyncResultListener {
  final ShowOutdatedDataTask owner;

  QuoteRequestCallback(ShowOutdatedDataTask owner) {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {
    // The reload happens before the UI tasks are queued because UpdateExpiryTextTask reads
    // productSessionData.
    this.owner.fragment.productSessionData = owner.fragment.productDao.loadAll();
    this.owner.fragment.getActivity().runOnUiThread(new UpdateExpiryTextTask(this));
    this.owner.fragment.getActivity().runOnUiThread(new ShowQuoteProgressTask(this));

    // Any side other than SELL requests a buy quote.
    if (owner.fragment.newDealDetail.getDealAction() == OrderSide.SELL) {
      this.owner.fragment.requestSellQuote();
    } else {
      this.owner.fragment.requestBuyQuote();
    }
  }

  @Override
  public void onError(int code) {
    this.owner.fragment.getActivity().runOnUiThread(new ShowQuoteConnectionErrorTask(this, code));
  }

}
