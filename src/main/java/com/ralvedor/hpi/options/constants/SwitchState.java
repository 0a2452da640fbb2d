/*
 * Maps Yes to 1 and No to 0 through getValue.
 */
package com.ralvedor.hpi.options.constants;

public enum SwitchState {
	Yes(1),
	No(0);
	
	private int value;
	
	SwitchState(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
