package com.ralvedor.hpi.options.constants;

/**
 * Whether an update of the app is required, carried as an int. Yes is 1 and No is 0.
 */
public enum Status {
	Yes(1),
	No(0);
	
	private int value;
	
	Status(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
