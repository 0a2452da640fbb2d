/*
 * Callback interface with one method, execute, which takes no arguments and returns nothing.
 */
package com.ralvedor.hpi.options.session;

public interface AccountSummaryFragmentListener {
    void execute();
}
