package com.ralvedor.hpi.options.session.data.accountinformation.account;

import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.ProductLabel;
import com.ralvedor.hpi.options.session.filter.Predicate;

/**
 * Matches SPOT_FWD trades whose deal action is BUY.
 */
class SpotFwdBuyTradeFilter implements Predicate{

	final Account account;

	SpotFwdBuyTradeFilter(Account pAccount) {
		account = pAccount;
	}
	

	
  public boolean matches(TradeDetail tradeDetail) {
    // A trade with a null product or deal action throws NullPointerException here.
    return (tradeDetail.getProduct().equals(ProductLabel.SPOT_FWD) && tradeDetail.getDealAction().equals(OrderSide.BUY));
  }

@Override
public boolean test(Object t) {
	return this.matches((TradeDetail) t);
}
}
