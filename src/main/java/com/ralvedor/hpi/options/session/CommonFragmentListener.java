/*
 * Callback a host activity must implement so that a fragment can set the screen title.
 */
package com.ralvedor.hpi.options.session;

interface CommonFragmentListener
{
	public abstract void setTitle(String title);
}
