package com.ralvedor.hpi.options.constants;

/**
 * Yes/No level flag of the option details, carried as an int. Yes is 1 and No is 0; No is the
 * default.
 */
public enum Level {
	Yes(1),
	No(0);
	
	private int value;
	
	Level(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
