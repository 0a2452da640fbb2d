/*
 * Two availability states, each holding the lowercase text label that getLabel returns.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

public enum AvailabilityStatus {
	NONE ("none"),
	AVAILABLE ("available");

    public String label;

    private AvailabilityStatus(String status) {
        this.label = status;
    }

    public String getLabel() {
        return this.label;
    }
}
