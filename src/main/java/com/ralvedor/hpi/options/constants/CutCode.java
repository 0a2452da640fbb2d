package com.ralvedor.hpi.options.constants;

/**
 * Cut-off codes sent as the "settle" field. NONE is 0 and TKO (Tokyo cut) is 1.
 */
public enum CutCode {
	NONE(0),
	TKO(1);
	
	private int code;
	
	CutCode(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
