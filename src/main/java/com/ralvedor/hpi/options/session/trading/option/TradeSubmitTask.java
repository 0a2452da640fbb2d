package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.session.data.accountinformation.account.CalculateResult;
import com.ralvedor.hpi.options.session.data.accountinformation.account.ErrorCode;
import com.ralvedor.hpi.options.session.trading.TradeRiskCalculator;

/**
 * Executes task to submit trade.
 * 
 */
class TradeSubmitTask implements Runnable {
  final TradingOptionFragment fragment;

  final String message;

  TradeSubmitTask(TradingOptionFragment fragment, String message) {
    this.fragment = fragment;
    this.message = message;
  }

  @Override
  public void run() {
    // Cover is looked up by the fragment's underlying, category and product code, and both sides
    // pass it to the risk calculation.
    double cover = fragment.productSessionData.getGroups().get(fragment.underlying).getStrategyGroups()
        .get(fragment.category).getDetails().get(fragment.productCode).getCover();
    // Start from a fresh result, so a side that is neither SELL nor BUY never reuses the previous
    // evaluation.
    this.fragment.balanceInfo = new CalculateResult();

    if (fragment.newDealDetail.getDealAction() == OrderSide.SELL) {
      // Sell orders are evaluated against tradeInfo and buy orders, which close a position, against
      // selectedTrade; the sell branch later copies its order fields from the same tradeInfo.
      this.fragment.balanceInfo = TradeRiskCalculator.evaluateOpeningTrade(this.fragment.accountInfo.getAccount(), this.fragment.newDealDetail, cover,
          this.fragment.countdownInfo, this.fragment.tradeInfo);
    } else if (fragment.newDealDetail.getDealAction() == OrderSide.BUY) {
      this.fragment.balanceInfo = TradeRiskCalculator.evaluateClosingTrade(this.fragment.accountInfo.getAccount(), this.fragment.newDealDetail, cover,
          this.fragment.countdownInfo, this.fragment.selectedTrade);
    }

    // The dialog is dismissed before any result or alert is shown, whether or not the evaluation
    // is valid.
    fragment.progressDialog.dismiss();

    if (this.fragment.balanceInfo.valid) {
      // Order fields are copied only from a valid result, and refresh runs after quantity, premium
      // and commission are all set.
      this.fragment.newDealDetail.setAmountCcy1(this.fragment.countdownInfo.getQuantity());
      this.fragment.newDealDetail.setPremiumTo(this.fragment.balanceInfo.premiumTo);
      this.fragment.newDealDetail.setCommission(this.fragment.balanceInfo.commission);
      this.fragment.newDealDetail.calculateAmountCcy2();

      if (fragment.newDealDetail.getDealAction() == OrderSide.SELL) {
        this.fragment.newDealDetail.setPremiumDate(this.fragment.tradeInfo.getPremiumDate());
        this.fragment.newDealDetail.setDelta(this.fragment.tradeInfo.getDelta());
        this.fragment.newDealDetail.setVega(this.fragment.tradeInfo.getVega());
        this.fragment.newDealDetail.setTheta(this.fragment.tradeInfo.getDecay());
        this.fragment.newDealDetail.setMtmPremium(this.fragment.tradeInfo.getPremium());
        this.fragment.newDealDetail.setDeliveryDate(this.fragment.tradeInfo.getDeliveryDate());

        this.fragment.premiumText.setText(AppUtils.formatAmount(this.fragment.balanceInfo.premiumTo, 2, true));
        this.fragment.annualizedReturnText.setText(AppUtils.formatAmount(this.fragment.balanceInfo.annualizedReturn, 0, false) + "%");
        this.fragment.availableFundText.setText(AppUtils.formatAmount(this.fragment.balanceInfo.availableFund, 2, true));
        this.fragment.fundRequiredText.setText(AppUtils.formatAmount(this.fragment.balanceInfo.fundRequired, 2, true));
        this.fragment.receiveOrPayText.setText(fragment.getResources().getString(R.string.you_receive));

        // Slide-to-trade appears only with no error code and an empty message. The message must be
        // non-null, since its length is read here and below.
        if (this.fragment.balanceInfo.error.equals(ErrorCode.ERR_NO_ERROR) && this.message.length() == 0) {
          this.fragment.removeTradeRequestButton();
          this.fragment.showSlideToTrade();
        }
      } else if (fragment.newDealDetail.getDealAction() == OrderSide.BUY) {
        // The buy premium is shown as an absolute value under a "you pay" label. Return and fund
        // required show the no-data text.
        this.fragment.premiumText.setText(AppUtils.formatAmount(Math.abs(this.fragment.balanceInfo.premiumTo), 2, true));
        this.fragment.annualizedReturnText.setText(fragment.getResources().getString(R.string.no_data));
        this.fragment.availableFundText.setText(AppUtils.formatAmount(this.fragment.balanceInfo.availableFund, 2, true));
        this.fragment.fundRequiredText.setText(fragment.getResources().getString(R.string.no_data));
        this.fragment.receiveOrPayText.setText(fragment.getResources().getString(R.string.you_pay));

        if (this.fragment.balanceInfo.error.equals(ErrorCode.ERR_NO_ERROR) && this.message.length() == 0) {
          this.fragment.removeSettleRequestButton();
          this.fragment.showSlideToTrade();
        }
      }
    }

    // A non-empty message takes priority over any error code, so at most one alert is shown.
    if (this.message.length() > 0) {
      AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.app_name), this.message);
    } else if (!this.fragment.balanceInfo.error.equals(ErrorCode.ERR_NO_ERROR)) {
      String errorMessage = "";

      // Codes map to grouped texts with the code appended, e.g. "<premium too high text> (code)".
      // Any other code leaves the alert text empty.
      if (this.fragment.balanceInfo.error.equals(ErrorCode.ERR_INVALID_INPUT) || this.fragment.balanceInfo.error.equals(ErrorCode.ERR_INVALID_QUOTE)
          || this.fragment.balanceInfo.error.equals(ErrorCode.ERR_INVALID_GREEKS)) {
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.input_invalid), this.fragment.balanceInfo.error.getCode());
      } else if (this.fragment.balanceInfo.error.equals(ErrorCode.ERR_PREMIUM_HIGH)) {
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.premium_too_high), this.fragment.balanceInfo.error.getCode());
      } else if (this.fragment.balanceInfo.error.equals(ErrorCode.ERR_PREMIUM_LOW)) {
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.premium_too_low), this.fragment.balanceInfo.error.getCode());
      } else if (this.fragment.balanceInfo.error.equals(ErrorCode.ERR_EQUITY_LOW)) {
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.equity_error), this.fragment.balanceInfo.error.getCode());
      } else if (this.fragment.balanceInfo.error.equals(ErrorCode.ERR_MARGIN_LVL) || this.fragment.balanceInfo.error.equals(ErrorCode.ERR_RISK_DELTA)
          || this.fragment.balanceInfo.error.equals(ErrorCode.ERR_RISK_VEGA)) {
        errorMessage = String.format("%s (%s)", fragment.getString(R.string.trade_margin_error), this.fragment.balanceInfo.error.getCode());
      }

      AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.app_name), errorMessage);
    }
  }

}
