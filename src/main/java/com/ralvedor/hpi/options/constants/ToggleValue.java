/*
 * Pairs Yes with the stored value 1 and No with 0.
 */
package com.ralvedor.hpi.options.constants;

public enum ToggleValue {
	Yes(1),
	No(0);
	
	private int value;
	
	ToggleValue (int value) {
		this.value = value;
	}
}
