/*
 * Receives the result of the password dialog opened by ConfirmTouchListener and reaches the
 * fragment through that listener. Errors and failures are posted to the UI thread as alerts. A
 * success stores the account's new update time and, when a trade side is chosen, moves on to the
 * slide-to-trade step.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.trading.TradeResultListener;
import com.ralvedor.hpi.options.constants.OrderSide;

class AccountInfoCallback implements TradeResultListener {
				final ConfirmTouchListener outer;
				
				AccountInfoCallback(ConfirmTouchListener confirmTouchListener) {
					this.outer = confirmTouchListener;
				}

				@Override
				public void onConfirm() {
					// Do nothing.
				}

				@Override
				public void onError(int errorCode) {
					outer.fragment.getActivity().runOnUiThread(new ShowErrorCodeAlert(this, errorCode));
				}

				@Override
				public void onSuccess(final AccountInformation rxAccountInformation) {
					//update last updated date local storage
					outer.fragment.accountInformation.setLastUpdatedDateTime(rxAccountInformation.getLastUpdatedDateTime());
					// Saving the new time lets the next confirm tap measure the elapsed time from
					// it.
					outer.fragment.accountInformation.saveToPreferences(outer.fragment.getActivity());
					// With no side chosen there is nothing more to show, so only the timestamp is
					// kept.
					if (outer.fragment.tradeRequest.getDealAction() != OrderSide.NONE) {
						outer.fragment.getActivity().runOnUiThread(new RefreshAfterAccountLoad(this));
					}
				}

				@Override
				public void onFailure(String response) {
					outer.fragment.getActivity().runOnUiThread(new ShowAlertMessage(this, response));
				}
			}
