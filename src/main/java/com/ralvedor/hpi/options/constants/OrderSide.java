package com.ralvedor.hpi.options.constants;

/**
 * Buy or sell side of a deal. getCode returns the text the server uses, "Buy" or "Sell"; NONE
 * carries "".
 */
public enum OrderSide {
	NONE(""),
	BUY("Buy"),
	SELL("Sell");
	
	private String code;
	
	OrderSide(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
