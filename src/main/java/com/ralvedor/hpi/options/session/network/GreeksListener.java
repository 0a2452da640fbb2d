/*
 * Callbacks through which GreeksTask reports parsed greeks, a server error text, an HTTP failure
 * code or a caught exception.
 */
package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.accountinformation.account.OptionGreeks;

public interface GreeksListener {

    public void onGreeks(OptionGreeks greeks);
    public void onError(String error);
    public void onException(Exception e);
    public void onErrorCode(int errorCode);

}
