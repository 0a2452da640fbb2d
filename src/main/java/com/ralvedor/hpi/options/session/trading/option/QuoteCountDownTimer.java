/*
 * Drives the quote countdown bar. Each tick stores the elapsed milliseconds in the fragment and
 * shows them as progress, and on finish the trade controls revert for the pending side.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.os.CountDownTimer;

import com.ralvedor.hpi.options.constants.OrderSide;

class QuoteCountDownTimer extends CountDownTimer {
    final TradingOptionFragment fragment;

    QuoteCountDownTimer(TradingOptionFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Elapsed time is the quote duration in ms minus the time that remains; for a 10-second
        // quote with 3000 ms left, 10000 - 3000 = 7000.
        fragment.countdownElapsedMillis = (int) ((fragment.optionQuote.getDurationSeconds() * 1000.0) - millisUntilFinished);
        fragment.countDownBar.setProgress(fragment.countdownElapsedMillis);

    }

    @Override
    public void onFinish() {
        // When the countdown ends, the controls revert exactly as CancelSlideTouchListener does on
        // release.
        if (fragment.newDealDetail.getDealAction() == OrderSide.SELL) {
            fragment.hideSlideToTrade();
            fragment.showTradeRequestButton();
        } else if (fragment.newDealDetail.getDealAction() == OrderSide.BUY) {
            fragment.hideSlideToTrade();
            fragment.showBuyRequestButton();

        }
    }
}
