package com.ralvedor.hpi.options.session.data.accountinformation.account;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and mutable. The lists are raw List, so the element types named at
 * construction are not enforced when adding or reading. toString leaves out reservedAmount and the
 * lists.
 */
public class AccountSummary {
	public List tradeDetails = new ArrayList<TradeDetail>();
	public List tradeInformations = new ArrayList<TradeInformation>();
	public List settlementDetails = new ArrayList<SettlementDetail>();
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
