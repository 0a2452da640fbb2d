/*
 * Gives each of three order states a lower-case label, read through getLabel.
 */
package com.ralvedor.hpi.options.constants;

public enum OrderStatus {
	PENDING("pending"),
	EXECUTED("executed"),
	REJECTED("rejected");
	
	private String label;
	
	OrderStatus(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
}
