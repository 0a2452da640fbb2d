/*
 * Maps two request kinds, option greeks and option quote, to the request names that getRequestName
 * returns.
 */
package com.ralvedor.hpi.options.constants;

public enum RequestType {
	REQUEST_OPTION_GREEKS("requestFencisOptGreeks"), 
	REQUEST_OPTION_QUOTE("requestFencisOptQuote");
	
	private String requestName;

	RequestType(String name) {
		requestName = name;
	}
	
	public String getRequestName() {
		return requestName;
	}
}
