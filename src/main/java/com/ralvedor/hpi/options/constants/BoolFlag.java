/*
 * Maps Yes to true and No to false through getValue.
 */
package com.ralvedor.hpi.options.constants;

public enum BoolFlag {
	Yes(true), 
	No(false);
	
	private boolean value;
	
	BoolFlag (boolean value) {
		this.value = value;
	}
	
	public boolean getValue() {
		return value;
	}
}
