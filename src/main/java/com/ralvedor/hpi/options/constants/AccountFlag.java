package com.ralvedor.hpi.options.constants;

/**
 * Whether the login has a bullion account, carried as an int. Yes is 1 and No is 0.
 */
public enum AccountFlag {
	Yes(1),
	No(0);
	
	private int value;
	
	AccountFlag(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
