/*
 * Numbers four product types 0 to 3 through getValue, with NONE as 0.
 */
package com.ralvedor.hpi.options.constants;

public enum ProductType {
	NONE(0),
	SPOT_FWD(1),
	OPTION(2),
	DIGITAL_OPTION(3);
	
	private int value;
	
	ProductType(int value){
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}
	
}
