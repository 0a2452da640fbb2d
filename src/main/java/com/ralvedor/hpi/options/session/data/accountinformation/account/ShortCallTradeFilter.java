package com.ralvedor.hpi.options.session.data.accountinformation.account;

import com.ralvedor.hpi.options.constants.CallPutChoice;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.ProductLabel;
import com.ralvedor.hpi.options.session.filter.Predicate;

/**
 * Matches OPTION trades that are a CALL with deal action SELL.
 */
class ShortCallTradeFilter implements Predicate {


	
	final Account account;

	ShortCallTradeFilter(Account pAccount){
		account = pAccount;
	}
	
	
    public boolean matches(TradeDetail tradeDetail) {
      // Every check calls equals on a getter result, so a trade with a null product, choice or
      // action throws NullPointerException.
      return (tradeDetail.getProduct().equals(ProductLabel.OPTION) && tradeDetail.getDealChoice().equals(CallPutChoice.CALL) && tradeDetail.getDealAction().equals(OrderSide.SELL));
    }

	@Override
	public boolean test(Object t) {
		return this.matches((TradeDetail) t);
	}

  }
