/*
 * Lists ten screens, from NONE through LOGOUT, each built with a lower-case label string; the enum
 * has no accessor for that label.
 */
package com.ralvedor.hpi.options.constants;

public enum ScreenType {
	NONE("none"), 
	ACCOUNT_LIST("account_list"),
	TRADING_OPTION("trading_option"),
	TRADING_SPOT("trading_spot"),
	ACCOUNT_SUMMARY("account_summary"),
	TRADING_INSTRUCTION("trading_instruction"),
	DISCLAIMER("disclaimer"),
	ABOUT_US("about_us"),
	SETTING("setting"),
	LOGOUT("logout");
	
	private String label;
	
	ScreenType(String label) {
		this.label = label;
	}
}
