/*
 * Comparator that orders Account objects by gearing ratio, largest first; sortByMarginLv uses it
 * when descending is true.
 */
package com.ralvedor.hpi.options.session.data.accountinformation;

import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;

import java.util.Comparator;

class MarginLvDescComparator implements Comparator {
    final AccountInformation accountInformation;
    MarginLvDescComparator(AccountInformation accountInformation) {
        super();
        this.accountInformation = accountInformation;
    }

    /**
     * Signs are reversed from MarginLvComparator: 0.5 against 2.0 gives 1, putting 2.0 first.
     * Equal or NaN values give 0.
     */
    public int compareByMarginLvDesc(Account first, Account second) {
        return first.getGearingRatio() < second.getGearingRatio()?1:(first.getGearingRatio() > second.getGearingRatio()?-1:0);
    }

    public int compare(Object first, Object second) {
        return this.compareByMarginLvDesc((Account)first, (Account)second);
    }
}
