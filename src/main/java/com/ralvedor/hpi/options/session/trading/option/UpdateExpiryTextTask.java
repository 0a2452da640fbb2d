/*
 * Sets the expiry text after the quote-flow data reload: the value mapped to the fragment's tenor
 * in the product's tenor map, then a space, then the product's cut time, all looked up under the
 * Bullion group.
 */
package com.ralvedor.hpi.options.session.trading.option;

/**
 * Executes task to update expiry text.
 * 
 */
class UpdateExpiryTextTask implements Runnable {
  final QuoteRequestCallback owner;

  UpdateExpiryTextTask(QuoteRequestCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.fragment.expiryText.setText(owner.owner.fragment.productSessionData.getGroups()
        .get("Bullion").getStrategyGroups().get(owner.owner.fragment.category).getDetails()
        .get(owner.owner.fragment.productCode).getTenorMap().get(owner.owner.fragment.tenor)
        + " "
        + owner.owner.fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups()
            .get(owner.owner.fragment.category).getDetails().get(owner.owner.fragment.productCode).getCutTime());
  }

}
