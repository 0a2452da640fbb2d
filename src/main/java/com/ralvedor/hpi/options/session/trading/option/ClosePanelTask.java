package com.ralvedor.hpi.options.session.trading.option;

/**
 * Slides the panel back and hides the settlement request.
 * 
 */
class ClosePanelTask implements Runnable {
  final TradingOptionFragment fragment;

  ClosePanelTask(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // The slide animation is started before the settlement request is hidden.
    this.fragment.animateToClosed(700L);
    this.fragment.removeSettleRequestButton();
  }

}
