package com.ralvedor.hpi.options.constants;

/**
 * Call or put choice of an option deal. getCode returns the text the server uses, "Call" or
 * "Put"; NONE carries "".
 */
public enum CallPutChoice {
	NONE(""),
	CALL("Call"),
	PUT("Put");
	
	private String code;
	
	CallPutChoice(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
