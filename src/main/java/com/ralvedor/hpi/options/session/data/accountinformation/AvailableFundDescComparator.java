/*
 * Comparator that orders Account objects by available fund from largest to smallest;
 * sortByAvailableFund uses it when descending is true.
 */
package com.ralvedor.hpi.options.session.data.accountinformation;

import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;

import java.util.Comparator;

class AvailableFundDescComparator implements Comparator  {
    final AccountInformation accountInformation;
    AvailableFundDescComparator(AccountInformation accountInformation) {
        super();
        this.accountInformation = accountInformation;
    }

    /**
     * Signs are the reverse of AvailableFundComparator: 100 against 250 gives 1, so the larger
     * fund sorts first. Equal or NaN values give 0.
     */
    public int compareByAvailableFundDesc(Account first, Account second) {
        return first.getAvailableFund() < second.getAvailableFund()?1:(first.getAvailableFund() > second.getAvailableFund()?-1:0);
    }

    public int compare(Object first, Object second) {
        return this.compareByAvailableFundDesc((Account)first, (Account)second);
    }
}
