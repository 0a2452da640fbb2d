/*
 * Turns a received quote into a trade evaluation and updates the deal screen. It reads the
 * product's cover and evaluates the deal with TradeRiskCalculator, as an opening trade for sells
 * or a closing trade for buys. When the result is valid, it copies quantity, premium and
 * commission into newDealDetail and fills the figures. Slide-to-trade appears only with no error
 * and no message. Finally, a non-empty message is shown in an alert, or else an error code is.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.session.data.accountinformation.account.CalculateResult;
import com.ralvedor.hpi.options.session.data.accountinformation.account.ErrorCode;
import com.ralvedor.hpi.options.session.trading.TradeRiskCalculator;

/**
 * Executes task to show the quote result.
 * 
 */
class ShowQuoteResultTask implements Runnable {
  final TradingOptionFragment fragment;

  final String message;

  ShowQuoteResultTask(TradingOptionFragment fragment, String message) {
    this.fragment = fragment;
    this.message = message;
  }

  @Override
  public void run() {
    // Cover is looked up under fragment.underlying, not the fixed Bullion group used by the expiry
    // text tasks, and each level must exist, since a missing key yields null before the next call.
    double cover = fragment.productSessionData.getGroups().get(fragment.underlying).getStrategyGroups()
        .get(fragment.category).getDetails().get(fragment.productCode).getCover();
    // A fresh result is set first so tradeEvaluation is non-null even when the side is neither
    // SELL nor BUY.
    this.fragment.tradeEvaluation = new CalculateResult();

    if (fragment.newDealDetail.getDealAction() == OrderSide.SELL) {
      // Sell orders are evaluated against optionGreeks and buy orders, which close a position,
      // against selectedTrade; the sell branch later copies its order fields from the same
      // optionGreeks.
      this.fragment.tradeEvaluation = TradeRiskCalculator.evaluateOpeningTrade(this.fragment.accountInfo.getAccount(), this.fragment.newDealDetail, cover,
          this.fragment.optionQuote, this.fragment.optionGreeks);
    } else if (fragment.newDealDetail.getDealAction() == OrderSide.BUY) {
      this.fragment.tradeEvaluation = TradeRiskCalculator.evaluateClosingTrade(this.fragment.accountInfo.getAccount(), this.fragment.newDealDetail, cover,
          this.fragment.optionQuote, this.fragment.selectedTrade);
    }

    // Relies on the progress dialog created by ShowQuoteProgressTask, and dismisses it before any
    // alert is shown.
    fragment.progressDialog.dismiss();

    if (this.fragment.tradeEvaluation.valid) {
      this.fragment.newDealDetail.setAmountCcy1(this.fragment.optionQuote.getQuantity());
      this.fragment.newDealDetail.setPremiumTo(this.fragment.tradeEvaluation.premiumTo);
      this.fragment.newDealDetail.setCommission(this.fragment.tradeEvaluation.commission);
      this.fragment.newDealDetail.calculateAmountCcy2();

      if (fragment.newDealDetail.getDealAction() == OrderSide.SELL) {
        this.fragment.newDealDetail.setPremiumDate(this.fragment.optionGreeks.getPremiumDate());
        this.fragment.newDealDetail.setDelta(this.fragment.optionGreeks.getDelta());
        this.fragment.newDealDetail.setVega(this.fragment.optionGreeks.getVega());
        this.fragment.newDealDetail.setTheta(this.fragment.optionGreeks.getDecay());
        this.fragment.newDealDetail.setMtmPremium(this.fragment.optionGreeks.getPremium());
        this.fragment.newDealDetail.setDeliveryDate(this.fragment.optionGreeks.getDeliveryDate());

        // For a sell, all four figures come from the evaluation, and the premium is labelled as
        // received.
        this.fragment.premiumText.setText(AppUtils.formatAmount(this.fragment.tradeEvaluation.premiumTo, 2, true));
        this.fragment.annualizedReturnText.setText(AppUtils.formatAmount(this.fragment.tradeEvaluation.annualizedReturn, 0, false) + "%");
        this.fragment.availableFundText.setText(AppUtils.formatAmount(this.fragment.tradeEvaluation.availableFund, 2, true));
        this.fragment.fundRequiredText.setText(AppUtils.formatAmount(this.fragment.tradeEvaluation.fundRequired, 2, true));
        this.fragment.receiveOrPayText.setText(fragment.getResources().getString(R.string.you_receive));

        // Slide-to-trade needs both no error and no message; the sell path removes the trade
        // request button, while the buy path removes the settle request button.
        if (this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_NO_ERROR) && this.message.length() == 0) {
          this.fragment.removeTradeRequestButton();
          this.fragment.showSlideToTrade();
        }
      } else if (fragment.newDealDetail.getDealAction() == OrderSide.BUY) {
        // For a buy, the premium is shown as its absolute value, so a premiumTo of -150.5 is
        // formatted as 150.5, and return and fund required show no data.
        this.fragment.premiumText.setText(AppUtils.formatAmount(Math.abs(this.fragment.tradeEvaluation.premiumTo), 2, true));
        this.fragment.annualizedReturnText.setText(fragment.getResources().getString(R.string.no_data));
        this.fragment.availableFundText.setText(AppUtils.formatAmount(this.fragment.tradeEvaluation.availableFund, 2, true));
        this.fragment.fundRequiredText.setText(fragment.getResources().getString(R.string.no_data));
        this.fragment.receiveOrPayText.setText(fragment.getResources().getString(R.string.you_pay));

        if (this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_NO_ERROR) && this.message.length() == 0) {
          this.fragment.removeSettleRequestButton();
          this.fragment.showSlideToTrade();
        }
      }
    }

    // A non-empty message takes priority: it is shown instead of any evaluation error, and it has
    // already blocked slide-to-trade above.
    if (this.message.length() > 0) {
      AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.app_name), this.message);
    } else if (!this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_NO_ERROR)) {
      // An error code outside the listed groups leaves this text empty, so the alert appears with
      // no message.
      String errorMessage = "";

      if (this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_INVALID_INPUT) || this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_INVALID_QUOTE)
          || this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_INVALID_GREEKS)) {
        // Each message is the localized text with the error's code in parentheses.
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.input_invalid), this.fragment.tradeEvaluation.error.getCode());
      } else if (this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_PREMIUM_HIGH)) {
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.premium_too_high), this.fragment.tradeEvaluation.error.getCode());
      } else if (this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_PREMIUM_LOW)) {
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.premium_too_low), this.fragment.tradeEvaluation.error.getCode());
      } else if (this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_EQUITY_LOW)) {
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.equity_error), this.fragment.tradeEvaluation.error.getCode());
      } else if (this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_MARGIN_LVL) || this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_RISK_DELTA)
          || this.fragment.tradeEvaluation.error.equals(ErrorCode.ERR_RISK_VEGA)) {
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.trade_margin_error), this.fragment.tradeEvaluation.error.getCode());
      }

      AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.app_name), errorMessage);
    }
  }

}
