/*
 * Keeps the elements of a raw collection that a Predicate accepts, copying them in iteration order
 * into a new ArrayList and leaving the input unchanged.
 */
package com.ralvedor.hpi.options.session.filter;

import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;
import com.ralvedor.hpi.options.session.data.accountinformation.account.TradeDetail;

import java.util.ArrayList;
import java.util.Collection;

/**
 * CollectionFilter - utility class to filter Collection of Data
 */
public class CollectionFilter {

    public Collection filterTrades (Collection tradeDetails, Predicate predicate) {
        Collection result = new ArrayList ();

        // Each element is cast as it is read, so an element that is not a TradeDetail throws
        // ClassCastException.
        for (TradeDetail trade : (Collection<TradeDetail>) tradeDetails) {
            if (predicate.test (trade)) {
                result.add (trade);
            }
        }

        return result;
    }

    public Collection filterAccounts (Collection accounts, Predicate predicate) {
        Collection result = new ArrayList ();

        for (Account account : (Collection<Account>) accounts) {
            if (predicate.test (account)) {
                result.add (account);
            }
        }

        return result;
    }
}
