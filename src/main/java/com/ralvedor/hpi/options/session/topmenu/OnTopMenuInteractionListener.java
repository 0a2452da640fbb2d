/*
 * Callbacks the host activity implements to learn of top-menu selection changes and of the top
 * menu resuming.
 */
package com.ralvedor.hpi.options.session.topmenu;

public interface OnTopMenuInteractionListener {

	public void onSelectionChanged(String productType, String strategy, String underlying, String tenor);
	public void onTopMenuResumed();

}
