package com.ralvedor.hpi.options.constants;

/**
 * Whether the login has an FX account, carried as an int. Yes is 1 and No is 0.
 */
public enum FxAccountFlag {
	Yes(1),
	No(0);
	
	private int value;
	
	FxAccountFlag(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
