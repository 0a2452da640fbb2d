/*
 * Numbers four option kinds from 0 (NONE) to 3 through getValue.
 */
package com.ralvedor.hpi.options.constants;

public enum OptionKind {
	NONE(0),
	VANILLA(1),
	BARRIER(2),
	DIGITAL_OPTION(3);
	
	private int value;

	OptionKind(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
