package com.ralvedor.hpi.options.constants;

/**
 * Codes shown with the connection error text when a request cannot reach the server, one per
 * request.
 */
public enum ErrorCode {
	GetLoginAccountInformation(101),
	GetAccountList(102),
	GetProductList(103),
	GetOpenTradeList(104),
	GetNreDetail(105),
	GetOptionQuote(106),
	GetOptionGreeks(107),
	ChangePassword(108),
	GetSyncData(109),
	GetHighLow(110),
	SubmitDeal(111),
	SubmitMarketOrder(112),
	GetMarketOrderStatus(113);
	
	private int code;
	
	ErrorCode(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
