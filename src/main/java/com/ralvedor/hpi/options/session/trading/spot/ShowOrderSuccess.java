/*
 * While a submission is in progress, resets the buttons, reselects call or put for the executed
 * order and dismisses the progress dialog. It then shows a success alert whose OK refreshes the
 * order list.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.Answer;
import com.ralvedor.hpi.options.constants.OrderSide;

class ShowOrderSuccess implements
		Runnable {
	final ExecutedRefreshTask outer;

	ShowOrderSuccess(ExecutedRefreshTask callback) {
		this.outer = callback;
	}

	public void run() {
		// If submitting has already been cleared, the whole run is skipped.
		if(outer.fragment.submitting) {
			outer.fragment.showRequestQuoteButton();
			outer.fragment.hideRequestButton();
			// The mapping flips for settlements: a settling buy selects put and a settling sell
			// selects call, while an ordinary buy selects call and an ordinary sell selects put.
			if (outer.fragment.tradeRequest.getSettle() == Answer.Yes) {
				if (outer.fragment.tradeRequest.getDealAction() == OrderSide.BUY) {
					outer.fragment.selectPut();
				} else if (outer.fragment.tradeRequest.getDealAction() == OrderSide.SELL) {
					outer.fragment.selectCall();
				}
			} else {
				if (outer.fragment.tradeRequest.getDealAction() == OrderSide.BUY) {
					outer.fragment.selectCall();
				} else if (outer.fragment.tradeRequest.getDealAction() == OrderSide.SELL) {
					outer.fragment.selectPut();
				}
			}
			outer.fragment.tradeDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(outer.fragment.getActivity());
			builder.setTitle(outer.fragment.getString(R.string.app_name)).setMessage(
					outer.fragment.getString(R.string.successful)).setNeutralButton(
					outer.fragment.getString(R.string.ok), new OrderSuccessClickListener(this)).setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
