/*
 * Advances the slide-to-trade progress bar on each tick. When time runs out, it replaces the
 * slider with either a settle request or a request-quote button, depending on the trade request's
 * settle flag.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.os.CountDownTimer;

import com.ralvedor.hpi.options.constants.Answer;

class TradingSpotCountdownTimer extends CountDownTimer {

    final TradingSpotFragment fragment;

    TradingSpotCountdownTimer(TradingSpotFragment tradingSpotFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = tradingSpotFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Progress is measured against a fixed 8000 ms span, so with 5000 ms left the bar shows
        // 3000.
        fragment.elapsedProgress = (int) (8000 - millisUntilFinished);
        fragment.slideProgressBar.setProgress(fragment.elapsedProgress);
    }

    @Override
    public void onFinish() {
        fragment.hideSlideToTrade();
        if (fragment.tradeRequest.getSettle() == Answer.Yes) {
            fragment.showRequestSettle();
        } else {
            fragment.showRequestQuoteButton();
        }
    }
}
