/*
 * Callbacks through which OptionQuoteTask returns a quote with its error text, a failure code, or
 * a caught exception.
 */
package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.accountinformation.account.OptionQuote;

public interface QuoteListener {

    public void onQuote(OptionQuote quote, String error);
    public void onException(Exception e);
    public void onErrorCode(int errorCode);

}
