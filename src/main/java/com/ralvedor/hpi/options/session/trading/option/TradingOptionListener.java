package com.ralvedor.hpi.options.session.trading.option;

/**
 * Implemented by the host activity so the option trading screen can tell it about its state:
 * view created, slide-to-trade shown or hidden, buy-back mode entered or left, trade submitted,
 * alert closed and chart requested.
 */
public interface TradingOptionListener {
	
	public void onTradingViewCreated();
	public void onSlideToTradeShown();
	public void onSlideToTradeHidden();
	public void onBuyModeEntered();
	public void onSellModeRestored();
	public void onTradeSubmitted();
	public void onTradeDialogClosed();
	public void showChart();
}
