/*
 * Comparator that orders Account objects by available fund from smallest to largest;
 * sortByAvailableFund uses it when descending is false.
 */
package com.ralvedor.hpi.options.session.data.accountinformation;

import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;

import java.util.Comparator;

class AvailableFundComparator implements Comparator  {
    final AccountInformation accountInformation;
    AvailableFundComparator(AccountInformation accountInformation) {
        super();
        this.accountInformation = accountInformation;
    }

    /**
     * Returns -1, 1 or 0 instead of subtracting doubles. 100 against 250 gives -1, and a NaN
     * compares equal to anything.
     */
    public int compareByAvailableFund(Account first, Account second) {
        return first.getAvailableFund() < second.getAvailableFund()?-1:(first.getAvailableFund() > second.getAvailableFund()?1:0);
    }

    public int compare(Object first, Object second) {
        return this.compareByAvailableFund((Account)first, (Account)second);
    }
}
