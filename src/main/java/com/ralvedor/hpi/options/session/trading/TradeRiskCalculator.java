package com.ralvedor.hpi.options.session.trading;

import com.ralvedor.hpi.options.constants.CallPutChoice;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.ProductType;
import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;
import com.ralvedor.hpi.options.session.data.accountinformation.account.CalculateResult;
import com.ralvedor.hpi.options.session.data.accountinformation.account.ErrorCode;
import com.ralvedor.hpi.options.session.data.accountinformation.account.NewDealDetail;
import com.ralvedor.hpi.options.session.data.accountinformation.account.NreDetail;
import com.ralvedor.hpi.options.session.data.accountinformation.account.OptionGreeks;
import com.ralvedor.hpi.options.session.data.accountinformation.account.OptionQuote;
import com.ralvedor.hpi.options.session.data.accountinformation.account.TradeDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Class với nhiệm vụ đứng ra tính toán lượng premium hay equity
 * khi khách tạo ra 1 deal mới
 */
public class TradeRiskCalculator {
	/**
	 * Làm tròn lượng premium tới đơn vị 0.1
	 */
	private static double roundToTenth(double premium) {
		return Math.round(10.0d * premium) / 10.0d;
	}

	/**
	 * Tính toán các thông số của một deal mới đóng lại hợp đồng cũ
	 */
	public static CalculateResult evaluateClosingTrade(Account account, NewDealDetail deal, double cover, OptionQuote quote, TradeDetail trade) {
		return evaluateTrade(account, deal, cover, quote , null, trade);
	}

	/**
	 * Tính toán các thông số của một deal mới đẩy thêm lượng hợp đồng hiện tại
	 * hoặc tạo deal đầu tiên
	 */
	public static CalculateResult evaluateOpeningTrade(Account account, NewDealDetail deal, double cover, OptionQuote quote ,OptionGreeks optionGreeks) {
		return evaluateTrade(account, deal, cover, quote , optionGreeks, null);
	}
	/**
	 * Hàm chính đi tính toán toàn bộ logic
	 */
	private static CalculateResult evaluateTrade(Account account, NewDealDetail deal, double cover, OptionQuote quote , OptionGreeks optionGreeks, TradeDetail trade) {
		CalculateResult calc = new CalculateResult();

		// Missing input
		if (account == null || deal == null || quote == null || ( optionGreeks == null && trade == null)) {
			calc.error = ErrorCode.ERR_INVALID_INPUT;
			return calc;
		}

		if ((deal.getProductCode() == ProductType.OPTION || deal.getDealAction() == OrderSide.BUY
				|| deal.getDealAction() == OrderSide.SELL)) {
			// Quote with status "0" and no quantity => Invalid
			if (quote.getStatus().equals("0") && (quote.getQuantity() <= 0)) {
				calc.error = ErrorCode.ERR_INVALID_QUOTE;
			}

			// Calculate the premium
			if(deal.getProductCode() == ProductType.OPTION){
				if (deal.getDealAction() == OrderSide.BUY) {
					// Buying: Premium = price + (price*nop_spread)
					calc.premiumTo = roundToTenth(quote.getPrice() * (1.0d + quote.getSpread()));
				} else {
					// Selling: Premium = price - (price*nop_spread)
					calc.premiumTo = roundToTenth(quote.getPrice() * (1.0d - quote.getSpread()));
				}
			}

			
	

			// Commission
			if (deal.getProductCode() ==  ProductType.OPTION) {
				calc.commission = roundToTenth(Math.max(Math.abs(0.01d * calc.premiumTo), 50.0d));
			} else if (deal.getProductCode() ==  ProductType.DIGITAL_OPTION) {
				calc.commission = roundToTenth(Math.max(Math.abs(0.01d * calc.premiumTo), 20.0d));
			} 

			// The selling premium must bigger than the commission
			if (deal.getDealAction() == OrderSide.SELL && calc.premiumTo < calc.commission) {
				calc.error = ErrorCode.ERR_PREMIUM_LOW;
			}

			// Quay lai tinh toan
			if(deal.getProductCode() ==  ProductType.OPTION){

				double equityChange;
				if (trade == null ) {
					// Equity = equity + premium (profit while selling, negative
					// while buying) - commission
					equityChange = calc.premiumTo + optionGreeks.getPremium() - calc.commission;
				} else {
					// Equity = equity - commission
					equityChange = -calc.commission;
				}
				// Equity moi sau khi khop lenh
				calc.newEquity = account.getMarginDetail().getEquity() + equityChange;

				// Tinh don bay
				if (deal.getDealAction() == OrderSide.SELL && trade == null) {
					// Tinh fundRequired
					// Fund required = NOP*spot + |thay doi equity|
					double nopPerContract = Math.abs(optionGreeks.getDelta())*quote.getContractSize()*deal.getSpotReference() +
							Math.abs(optionGreeks.getVega()) * optionGreeks.getNopVegaFactor();
					calc.fundRequired = nopPerContract*cover + Math.abs(equityChange);

					// Calculate return for selling
				    // 		Days to expiry: Expire-trade
				    //  	365 days: 1year after trade - trade
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Calendar oneYearAfterTrade = Calendar.getInstance();
					try {
						Date expiryDate = sdf.parse(deal.getExpiryDate());
						Date tradedate = sdf.parse(deal.getTradeDate());
						oneYearAfterTrade.setTime(tradedate);
						oneYearAfterTrade.add(Calendar.YEAR, 1);
						
						long daysToExpiry = (expiryDate.getTime()-tradedate.getTime())/(24*60*60*1000);
						long daysInYear = (oneYearAfterTrade.getTime().getTime()-tradedate.getTime())/(24*60*60*1000);
						if(daysToExpiry > 0) {
							calc.annualizedReturn = daysInYear*(calc.premiumTo/calc.fundRequired/daysToExpiry)*100;
						}
					} catch (ParseException e) {
						calc.error = ErrorCode.ERR_INVALID_INPUT;
						return calc; 
					}
				}
			}
			// Kiem tra xem co vuot qua equity hay khong
			if (calc.newEquity < 0.0d) {
				calc.error = ErrorCode.ERR_EQUITY_LOW;
			}
			// Tinh toan rui ro


			String callOrputType;
			
			if (deal.getDealAction() == OrderSide.BUY  && trade ==null || deal.getDealAction() == OrderSide.SELL && trade != null) {
				callOrputType = (deal.getDealChoice() == CallPutChoice.CALL) ? "BC" : "BP";
			} else {
				callOrputType = (deal.getDealChoice() == CallPutChoice.CALL) ? "SC" : "SP";
			}

			// Deal mo moi
			if(trade == null){
				
				// Tinh toan lai do lech vi the
				updateRiskPosition(account, deal.getUnderlying(), cover, callOrputType, false,
						optionGreeks.getDelta(), optionGreeks.getVega() * optionGreeks.getNopVegaFactor(), deal.getSpotReference(), calc);
			}else {
				// tinh toan lai do lech vi the theo ti le cua deal cu
				double ratio = Math.abs(deal.getAmountCcy1()/trade.getAmountCcy1());
				updateRiskPosition(account, deal.getUnderlying(), cover, callOrputType, true,
						trade.getDelta()*ratio, trade.getVegaCal()*ratio,
						deal.getSpotReference(), calc);
			}
			calc.valid = true;
		} else {
			calc.error = ErrorCode.ERR_INVALID_INPUT;
		}

		return calc;
	}

	/**
	 * Calculate the new equity and risk when buying or selling spot
	 * 
	 * @param amount
	 *            : amount, taken as negative when selling
	 * 
	 * @param price
	 *            : e.g. 2.56
	 * @return like above
	 */
	public static CalculateResult evaluateSpotTrade(Account account,String underlying, double cover, boolean isBuy,
			double amount, double price, double spotReference, double equityBefore) {
		CalculateResult calc = new CalculateResult();

		if (account == null) {
			calc.error = ErrorCode.ERR_INVALID_INPUT;
			return calc;
		}

		// Commission
		calc.commission = roundToTenth(Math.max(0.0001d * amount * price, 10.0d));

		// New equity
		calc.newEquity = equityBefore - calc.commission;
		if (calc.newEquity < 0.0d) {
			calc.error = ErrorCode.ERR_EQUITY_LOW;
		}

		// Add the risk
		updateRiskPosition(account, underlying, cover, "SPOT", false, isBuy ? amount : -amount, 0.0d,
				spotReference, calc);
		calc.valid = true;
		return calc;
	}

	/**
	 * Tinh toan do lech vi the
	 */
	private static void updateRiskPosition(Account account, String underlying, double cover, String callOrputType, boolean reduce,
			double nop, double vega, double spotReference, CalculateResult calc) {
		double amount;

		// 1) Tru vao khoi luong hien tai khi reduce, cong them khi khong
		if(reduce){
			amount = -1;
		}else {
			amount = 1;
		}
		// 1.5) Copy ra vi the hien tai
		Map<String, NreDetail> mapOfCopies = new HashMap<String, NreDetail>();
		for (String key : account.getNreDetailMap().keySet()) {
			mapOfCopies.put(key, new NreDetail(account.getNreDetailMap().get(key)));
		}

		// Tao chi muc tim kiem
		if (!mapOfCopies.containsKey(underlying)) {
			mapOfCopies.put(underlying, new NreDetail());
		}

		// 2) Ghi lai vi the moi
		NreDetail position = mapOfCopies.get(underlying);

		position.setSpotPrice(cover);
		if (callOrputType == "BC") {
			position.setBuyCallQty(position.getBuyCallQty() + amount * nop);
			position.setBuyCallAmount(position.getBuyCallAmount() + amount*vega);
		} else if (callOrputType == "BP") {
			position.setBuyPutQty(position.getBuyPutQty() + amount * nop);
			position.setBuyPutAmount(position.getBuyPutAmount() + amount*vega);
		} else if (callOrputType == "SC") {
			position.setSellCallQty(position.getSellCallQty() + amount * nop);
			position.setSellCallAmount(position.getSellCallAmount() + amount*vega);
		} else if (callOrputType == "SP") {
			position.setSellPutQty(position.getSellPutQty() + amount * nop);
			position.setSellPutAmount(position.getSellPutAmount() + amount*vega);
		} else if (callOrputType == "SPOT") {
			position.setSpotQty(position.getSpotQty() + amount * nop);
		}

		// 3) Tinh toan lai do lech vi the
		double finalPosition = position.getSellCallQty() + position.getSellPutQty() + position.getSpotQty();
		if (finalPosition < 0) {
			position.setDelta(Math.min(0, finalPosition + position.getBuyCallQty()));
		} else {
			position.setDelta(Math.max(0, finalPosition + position.getBuyPutQty()));
		}
		
		position.setDeltaNop(position.getDelta()*spotReference);
		position.setVegaNop(Math.min(0, position.getBuyCallAmount() +
				position.getBuyPutAmount() + position.getSellCallAmount() + position.getSellPutAmount()));

		// 3.5) Tinh toan lai quy luy ke bao gom ca vi the dang xet vua tinh
		double requiredMargin = 0;
		double requiredNop = 0;
		for(String key : mapOfCopies.keySet()){
			double nopPerContract = Math.abs(mapOfCopies.get(key).getDeltaNop()) +
					Math.abs(mapOfCopies.get(key).getVegaNop());
			requiredNop += nopPerContract;
			requiredMargin += nopPerContract*mapOfCopies.get(key).getSpotPrice();
		}
		calc.availableFund = calc.newEquity - requiredMargin;
		calc.marginLevel = calc.newEquity / requiredNop *100;
		calc.deltaNop = position.getDelta();
		calc.vegaNop = position.getVegaNop();
		calc.extraAmount = requiredNop;
		// 4) Check xem co vuot equity theo quy luy ke hay khong
		if(calc.newEquity < requiredMargin){
			// Lay vi the truoc do de check
			NreDetail nreDetail = account.getNreDetailMap().get(underlying);

			if(nreDetail == null){
				nreDetail = new NreDetail();
			}
			// Kiem tra xem co vuot qua margin hay khong
			if(calc.marginLevel < account.getMarginDetail().getMarginLevelLimit()){
				calc.error = ErrorCode.ERR_MARGIN_LVL;
				return;
			}
			// Kiem tra xem co vuot qua luong risk delta hay khong
			if(Math.abs(nreDetail.getDelta()) < Math.abs(calc.deltaNop)){
				calc.error = ErrorCode.ERR_RISK_DELTA;
				return;
			}
			// Kiem tra xem co vuot qua luong risk vega hay khong
			if(Math.abs(nreDetail.getVegaNop()) < Math.abs(calc.vegaNop)){
				calc.error = ErrorCode.ERR_RISK_VEGA;
				return;
			}
		}
	}
}
