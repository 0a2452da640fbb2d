/*
 * Sorts TradeDetail objects by rateTo from high to low, mirroring the ascending comparator: rates
 * 1.2 and 1.5 give 1, putting 1.5 first, and equal rates give 0.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

import java.util.Comparator;

class DescendingRateComparator implements Comparator{
	
	final Account account;

	DescendingRateComparator(Account pAccount) {
		account = pAccount;
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareRate((TradeDetail) first, (TradeDetail) second);
	}

	public int compareRate(TradeDetail first, TradeDetail second) {
	    if(first.getRateTo() < second.getRateTo()) return 1;
	    if(first.getRateTo() > second.getRateTo()) return -1;
	    return 0;
	}

	

}
