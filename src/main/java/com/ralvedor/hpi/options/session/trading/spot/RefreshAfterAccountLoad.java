/*
 * Runs on the UI thread after a successful password entry and takes the same slide-to-trade step
 * as a confirm tap that needs no password.
 */
package com.ralvedor.hpi.options.session.trading.spot;

class RefreshAfterAccountLoad implements Runnable {
					final AccountInfoCallback outer;

					RefreshAfterAccountLoad(AccountInfoCallback accountInfoCallback) {
						this.outer = accountInfoCallback;
					}
					
					public void run() {
						if(outer.outer.fragment.isTradeResultOk()) {
							outer.outer.fragment.hideRequestButton();
							outer.outer.fragment.showSlideToTrade();
						} 
					}
				}
