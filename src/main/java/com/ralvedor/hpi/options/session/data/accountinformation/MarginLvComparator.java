/*
 * Comparator that orders Account objects by gearing ratio, smallest first; sortByMarginLv uses it
 * when descending is false.
 */
package com.ralvedor.hpi.options.session.data.accountinformation;

import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;

import java.util.Comparator;

class MarginLvComparator implements Comparator {
    final AccountInformation accountInformation;
    MarginLvComparator(AccountInformation accountInformation) {
        super();
        this.accountInformation = accountInformation;
    }

    /**
     * Compares gearingRatio, not marginLvTraded. 0.5 against 2.0 gives -1, and equal or NaN values
     * give 0.
     */
    public int compareByMarginLv(Account first, Account second) {
        return first.getGearingRatio() < second.getGearingRatio()?-1:(first.getGearingRatio() > second.getGearingRatio()?1:0);
    }

    public int compare(Object first, Object second) {
        return this.compareByMarginLv((Account)first, (Account)second);
    }
}
