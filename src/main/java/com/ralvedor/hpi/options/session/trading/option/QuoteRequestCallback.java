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
    // The store is reloaded before the title task is posted, because that task reads the reloaded
    // store.
    this.owner.fragment.productStore = owner.fragment.productLoader.load();
    this.owner.fragment.getActivity().runOnUiThread(new UpdateBullionTitleTask(this));
    this.owner.fragment.getActivity().runOnUiThread(new ShowQuoteProgressTask(this));

    // SELL orders request option quotes again. Any other side takes the initial quote path.
    if (owner.fragment.order.getSide() == OrderSide.SELL) {
      this.owner.fragment.requestOptionQuotes();
    } else {
      this.owner.fragment.requestQuotesInitial();
    }
  }

  @Override
  public void onError(int code) {
    this.owner.fragment.getActivity().runOnUiThread(new ShowQuoteConnectionErrorTask(this, code));
  }

}
