package com.ralvedor.hpi.options.constants;

/**
 * Deal states. getLabel returns each state's lowercase text, such as "open", as the status tag
 * of an open position reads once lower-cased.
 */
public enum DealStatus {
	NONE("none"),
	OPEN("open"),
	EXERCISED("exercised"),
	OFFSET("offset"),
	EXPIRED("expired"),
	TRIGGERED("triggered"),
	VOID("void");
	
	private String label;
	
	DealStatus(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
}
