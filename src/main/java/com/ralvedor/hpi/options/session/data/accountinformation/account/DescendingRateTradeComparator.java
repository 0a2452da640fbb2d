package com.ralvedor.hpi.options.session.data.accountinformation.account;

import java.util.Comparator;

/**
 * Sorts trades by rateTo, highest first. Equal rates return 0, so a stable sort keeps their input
 * order.
 */
class DescendingRateTradeComparator implements Comparator{
	
	final Account account;

	DescendingRateTradeComparator(Account pAccount) {
		account = pAccount;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareRate((TradeDetail) arg0, (TradeDetail) arg1);
	}

	public int compareRate(TradeDetail arg0, TradeDetail arg1) {
	    // NaN fails both tests, so a NaN rate compares equal to every rate.
	    if(arg0.getRateTo() < arg1.getRateTo()) return 1;
	    if(arg0.getRateTo() > arg1.getRateTo()) return -1;
	    return 0;
	}

	

}
