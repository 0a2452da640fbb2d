/*
 * Predicate that AccountInformation.filterAccounts uses to keep accounts whose code, customer
 * name, formatted gearing ratio or formatted available fund contains the search text, ignoring
 * case.
 */
package com.ralvedor.hpi.options.session.data.accountinformation;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.filter.Predicate;
import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;

class AccountSearchFilter implements Predicate {

    final AccountInformation accountInformation;
    final String searchText;

    AccountSearchFilter(AccountInformation accountInformation, String searchText) {
        this.accountInformation = accountInformation;
        this.searchText = searchText;
    }

    /**
     * Each field is lower-cased and checked with contains, stopping at the first hit. An empty
     * searchText matches every account, and a null one throws. Example: searching ab matches code
     * AB12.
     */
    public boolean matchesSearch(Account account) {
        return account.getAccountCode().toLowerCase().contains(this.searchText.toLowerCase()) || account.getCustomerName().toLowerCase().contains(this.searchText.toLowerCase()) || AppUtils.formatAmount(account.getGearingRatio(), 2, false).toLowerCase().contains(this.searchText.toLowerCase()) || AppUtils.formatAmount(account.getAvailableFund(), 2, false).toLowerCase().contains(this.searchText.toLowerCase());
    }

    @Override
    public boolean test(Object item) {
        return this.matchesSearch((Account)item);
    }
}
