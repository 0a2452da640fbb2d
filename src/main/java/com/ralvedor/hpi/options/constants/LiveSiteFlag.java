package com.ralvedor.hpi.options.constants;

/**
 * Live or demo site. getValue gives true for the live site, getUrl the base URL of that site's
 * server.
 */
public enum LiveSiteFlag {
	Yes(true),
	No(false);
	
	private boolean value;
	
	LiveSiteFlag(boolean value) {
		this.value = value;
	}
	
	public boolean getValue() {
		return value;
	}
	
	public String getUrl() {
		return Endpoints.getBaseUrl(value);
	}
}
