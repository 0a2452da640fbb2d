/*
 * Sets the expiry text to the value mapped to the fragment's tenor in the product's tenor map,
 * then a space, then the cut time. Both values are looked up by category and productCode under the
 * Bullion group.
 */
package com.ralvedor.hpi.options.session.trading.option;

/**
 * Executes task to refresh the expiry text.
 * 
 */
class RefreshExpiryTextTask implements Runnable {
  final TradingOptionFragment fragment;

  RefreshExpiryTextTask(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.expiryText.setText(this.fragment.productSessionData.getGroups()
        .get("Bullion").getStrategyGroups().get(this.fragment.category).getDetails()
        .get(this.fragment.productCode).getTenorMap().get(this.fragment.tenor)
        + " "
        + this.fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups()
            .get(this.fragment.category).getDetails().get(this.fragment.productCode).getCutTime());
  }

}
