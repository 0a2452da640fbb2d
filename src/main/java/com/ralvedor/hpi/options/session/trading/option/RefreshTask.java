package com.ralvedor.hpi.options.session.trading.option;

/**
 * Slides the panel back and hides the settlement request.
 * 
 */
class RefreshTask implements Runnable {
  final TradingOptionFragment fragment;

  RefreshTask(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // The slide animation is started before the settlement request is hidden.
    this.fragment.animateToClosed(700L);
    this.fragment.removeSettleRequestButton();
  }

}
