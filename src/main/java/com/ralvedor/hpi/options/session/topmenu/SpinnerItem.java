/*
 * Pairs an id, used for matching and stored selection state, with the text a spinner row shows.
 * Both fields start as empty strings, so the getters return null only if a setter was given null.
 */
package com.ralvedor.hpi.options.session.topmenu;

/**
 * SpinnerItem which has an id and string to display
 */
class SpinnerItem {

	private String id = "";
	private String displayString = "";
	
	public SpinnerItem() {
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayString() {
		return displayString;
	}

	public void setDisplayString(String displayString) {
		this.displayString = displayString;
	}

	@Override
	public String toString() {
		return String.format("SpinnerItem[id: %s, displayString: %s]", id, displayString);
	}
	
}
