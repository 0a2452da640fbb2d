/*
 * Rebuilds an account summary at a given spot price without changing the account's own trades.
 * Each trade is copied, and its pnl is set to (spot − rateTo) × amountCcy1, rounded to the given
 * number of decimals. A temporary Account over the copies gives the spot/forward buy and sell
 * lists, lot sums and pnl sums. Available fund and net equity swap the account's stored pnl for
 * these recomputed values.
 */
package com.ralvedor.hpi.options.session.trading;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;
import com.ralvedor.hpi.options.session.data.accountinformation.account.AccountSummary;
import com.ralvedor.hpi.options.session.data.accountinformation.account.TradeDetail;

public class PortfolioCalculator {

	/**
	 * @param account
	 * @param currentSpot the spot price
	 * @param round number of decimals of the pnl
	 * @return
	 */
	public static AccountSummary buildPortfolio(Account account, double currentSpot, int round) {
		AccountSummary summary = new AccountSummary();
		for (TradeDetail trade : account.getTradeDetailList()) {
			summary.tradeDetails.add(trade.copy());
			
		}
		
		for (int i = 0; i < summary.tradeDetails.size(); i++) {
			// Example: spot 1.10, rateTo 1.08 and amountCcy1 10000 give about 0.02 × 10000 = 200
			// before rounding.
			double diff = currentSpot - summary.tradeDetails.get(i).getRateTo();
			double total = diff * summary.tradeDetails.get(i).getAmountCcy1();
			double profitinUSD = AppUtils.round(total, round) ;
			summary.tradeDetails.get(i).setPnl(profitinUSD);
		}
		Account temp = new Account();
		temp.setTradeDetailList(summary.tradeDetails);
		
		summary.spotFwdBuyTrades = temp.getSpotFwdBuyTrades();
		summary.spotFwdSellTrades = temp.getSpotFwdSellTrades();

		summary.sumOfLotTradingSpotBuy = temp.sumSpotFwdBuyQuantity();
		summary.sumOfLotTradingSpotSell = temp.sumSpotFwdSellQuantity();

		summary.sumOfFloatingPnlTradingSpotBuy = temp.sumSpotFwdBuyPnl();
		summary.sumOfFloatingPnlTradingSpotSell = temp.sumSpotFwdSellPnl();

		summary.availableFund = 
				account.getMarginDetail().getAvaMargin()
				- (account.sumSpotFwdBuyPnl() + account.sumSpotFwdSellPnl())
				+ (summary.sumOfFloatingPnlTradingSpotBuy + summary.sumOfFloatingPnlTradingSpotSell);

		summary.netEquity = account.getMarginDetail().getEquity()
				- (account.sumSpotFwdBuyPnl() + account.sumSpotFwdSellPnl())
				+ (summary.sumOfFloatingPnlTradingSpotBuy + summary.sumOfFloatingPnlTradingSpotSell);

		// Net equity as a percentage of total margin; with double division, a total margin of zero
		// gives infinity or NaN.
		summary.reservedAmount = summary.netEquity / account.getMarginDetail().getTotalMargin() * 100;

		return summary;
	}
}
