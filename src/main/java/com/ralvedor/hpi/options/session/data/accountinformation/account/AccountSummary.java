package com.ralvedor.hpi.options.session.data.accountinformation.account;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and mutable. All three lists hold TradeDetail rows: spotFwdBuyTrades the
 * Spot/Fwd buys and spotFwdSellTrades the Spot/Fwd sells. toString leaves out reservedAmount and the
 * lists.
 */
public class AccountSummary {
	public List<TradeDetail> tradeDetails = new ArrayList<TradeDetail>();
	public List<TradeDetail> spotFwdBuyTrades = new ArrayList<TradeDetail>();
	public List<TradeDetail> spotFwdSellTrades = new ArrayList<TradeDetail>();
	public double sumOfLotTradingSpotBuy = 0;
	public double sumOfLotTradingSpotSell = 0;
	public double sumOfFloatingPnlTradingSpotBuy = 0;
	public double sumOfFloatingPnlTradingSpotSell = 0;
	public double availableFund = 0;
	public double netEquity = 0;
	public double reservedAmount = 0;
	public AccountSummary() {
		super();
	}
	@Override
	public String toString() {
		return String.format("sumOfLotTradingSpotBuy: %s, sumOfLotTradingSpotSell: %s, sumOfFloatingPnlTradingSpotBuy: %s, sumOfFloatingPnlTradingSpotSell: %s, availableFund: %s, netEquity: %s",
				sumOfLotTradingSpotBuy,sumOfLotTradingSpotSell,sumOfFloatingPnlTradingSpotBuy,sumOfFloatingPnlTradingSpotSell,availableFund,netEquity);
	}
}
