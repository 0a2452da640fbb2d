package com.ralvedor.hpi.options.session.data.accountinformation.account;

import com.ralvedor.hpi.options.constants.Answer;
import com.ralvedor.hpi.options.constants.CutCode;
import com.ralvedor.hpi.options.constants.Exercise;
import com.ralvedor.hpi.options.constants.OptionKind;
import com.ralvedor.hpi.options.constants.CallPutChoice;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.OrderType;
import com.ralvedor.hpi.options.constants.ProductType;

/**
 * Outgoing data for a new option deal. The constructor gives every field a non-null default: empty
 * strings, zero, NONE enums and settle No. Some setters read other fields, so the order in which
 * callers set fields matters.
 */
public class NewDealDetail {
	public NewDealDetail() {
		super();
		this.udid = "";
		this.encryptedPassword = "";
		this.userId = "";
		this.lang = "";
		this.device = "";
		this.accountCode = "";
		this.productCode = ProductType.NONE;
		this.underlying = "";
		this.currency = "";
		this.ctrCcy = "";
		this.premiumFrom = 0;
		this.premiumTo = 0;
		this.dealType = OrderType.NONE;
		this.dealAction = OrderSide.NONE;
		this.tradeDate = "";
		this.premiumDate = "";
		this.expiryDate = "";
		this.amountCcy1 = 0;
		this.amountCcy2 = 0;
		this.optionType = OptionKind.NONE;
		this.dealChoice = CallPutChoice.NONE;
		this.exercise = Exercise.NONE;
		this.strike = 0;
		this.spotReference = 0;
		this.cutCode = CutCode.NONE;
		this.commission = 0;
		this.deliveryDate = "";
		this.mtmPremium = 0;
		this.delta = 0;
		this.vega = 0;
		this.theta = 0;
		this.settle = Answer.No;
		this.settleDealId = "";
	}
	private String udid;
	private String encryptedPassword;
	private String userId;
	private String lang;
	private String device;
	private String accountCode;
	private ProductType productCode;
	private String underlying;
	private String currency;
	private String ctrCcy;
	private double premiumFrom;
	private double premiumTo;
	private OrderType dealType;
	private OrderSide dealAction;
	private String tradeDate;
	private String premiumDate;
	private String expiryDate;
	private double amountCcy1;
	private double amountCcy2;
	private OptionKind optionType;
	private CallPutChoice dealChoice;
	private Exercise exercise;
	private double strike;
	private double spotReference;
	private CutCode cutCode;
	private double commission;
	private String deliveryDate;
	private double mtmPremium;
	private double delta;
	private double vega;
	private double theta;
	private Answer settle;
	private String settleDealId;
	
	
	public double getCommission() {
		return commission;
	}
	public String getDeliveryDate() {
		return deliveryDate;
	}
	public double getMtmPremium() {
		return mtmPremium;
	}
	public double getDelta() {
		return delta;
	}
	public double getVega() {
		return vega;
	}
	public double getTheta() {
		return theta;
	}
	public Answer getSettle() {
		return settle;
	}
	public String getSettleDealId() {
		return settleDealId;
	}
	public String getUdid() {
		return udid;
	}
	public void setPremiumFrom(final double premiumFrom) {
		this.premiumFrom = premiumFrom;
	}
	public void setSettle(final Answer settle) {
		this.settle = settle;
	}
	public void setCutCode(final CutCode cutCode) {
		this.cutCode = cutCode;
	}
	public void setDealAction(final OrderSide dealAction) {
		this.dealAction = dealAction;
	}
	public void setDealChoice(final CallPutChoice dealChoice) {
		this.dealChoice = dealChoice;
	}
	public void setDealType(final OrderType dealType) {
		this.dealType = dealType;
	}
	public void setExercise(final Exercise exercise) {
		this.exercise = exercise;
	}
	public void setOptionType(final OptionKind optionType) {
		this.optionType = optionType;
	}
	public void setProductCode(final ProductType productCode) {
		this.productCode = productCode;
	}
	/**
	 * Copies the option terms from an existing trade. Set dealAction and amountCcy1 before calling,
	 * because setDelta and setTheta read them. setDealChoice runs before setDelta here, so its
	 * sign rule uses the trade's dealChoice. Reordering these lines changes the stored delta.
	 */
	public void populateFrom(TradeDetail tradeDetail) {
		this.setPremiumDate(tradeDetail.getPremDate());
		this.setExpiryDate(tradeDetail.getExpiryDate());
		this.setStrike(tradeDetail.getStrike());
		
		this.setDeliveryDate(tradeDetail.getDeliveryDate());
		this.setDealChoice(tradeDetail.getDealChoice());
		this.setDelta(tradeDetail.getDelta());
		this.setVega(tradeDetail.getVega());
		this.setSettleDealId(tradeDetail.getDealIdOur());
		// mtmPremium is always reset to 0 here and is not taken from the trade.
		this.setMtmPremium(0);
		this.setTheta(tradeDetail.getDecay());
	}
	public void setUdid(final String udid) {
		this.udid = udid;
	}
	public String getEncryptedPassword() {
		return encryptedPassword;
	}
	public void setPremiumTo(final double premiumTo) {
		this.premiumTo = premiumTo;
	}
	public void setEncryptedPassword(final String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}
	public String getUserId() {
		return userId;
	}
	// Sell deals carry a negative amount
	public void setAmountCcy1(final double amountCcy1) {
		// dealAction must already be set. If the side is set after the amount, a sell amount stays
		// positive. Example: SELL with 1000 stores -1000.
		if(this.dealAction==OrderSide.SELL) {
			this.amountCcy1 = -1*amountCcy1;
		}
		else {
			this.amountCcy1 = amountCcy1;
		}
	}
	public void setUserId(final String userId) {
		this.userId = userId;
	}
	public String getLang() {
		return lang;
	}
	public void setStrike(final double strike) {
		this.strike = strike;
	}
	public void setLang(final String lang) {
		this.lang = lang;
	}
	public String getDevice() {
		return device;
	}
	public void setSpotReference(final double spotReference) {
		this.spotReference = spotReference;
	}
	public void setDevice(final String device) {
		this.device = device;
	}
	public String getAccountCode() {
		return accountCode;
	}
	public void setCommission(final double commission) {
		this.commission = commission;
	}
	public void setAccountCode(final String accountCode) {
		this.accountCode = accountCode;
	}
	public ProductType getProductCode() {
		return productCode;
	}
	public void setMtmPremium(final double mtmPremium) {
		this.mtmPremium = mtmPremium;
	}
	// The underlying is a currency pair: first three letters, then the counter currency
	public void setUnderlying(final String underlying) {
		this.underlying = underlying;
		// Example: "EURUSD" gives currency "EUR" and ctrCcy "USD". A string shorter than three
		// characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
		this.currency = underlying.substring(0, 3);
		this.ctrCcy = underlying.substring(3);
	}
	public String getUnderlying() {
		return underlying;
	}
	/**
	 * Buy call and sell put keep only a positive delta. Every other combination, including NONE,
	 * keeps only a negative one. The result is divided by amountCcy1, which is negative for sells.
	 * Example: BUY CALL with delta 500 and amount 1000 gives 0.5. SELL PUT with delta 500 and
	 * amount -1000 gives -0.5. If amountCcy1 is 0, the previous delta is kept.
	 */
	public void setDelta(final double delta) {
		double calDelta = 0;
		if((this.dealAction==OrderSide.BUY&&this.dealChoice==CallPutChoice.CALL)||(this.dealAction==OrderSide.SELL&&this.dealChoice==CallPutChoice.PUT)) {
			calDelta = Math.max(delta,0);
		}
		else {
			calDelta = Math.min(delta,0);
		}
		if(this.amountCcy1!=0) {
			this.delta =  calDelta/this.amountCcy1;
		}
	}
	public void setTradeDate(final String tradeDate) {
		this.tradeDate = tradeDate;
	}
	public String getCurrency() {
		return currency;
	}
	public void setVega(final double vega) {
		this.vega = vega;
	}
	public void setPremiumDate(final String premiumDate) {
		this.premiumDate = premiumDate;
	}
	public String getCtrCcy() {
		return ctrCcy;
	}
	/**
	 * A sell keeps only a positive theta, and anything else keeps only a negative one. The result
	 * is then divided by amountCcy1. Example: BUY with theta -20 and amount 1000 gives -0.02. If
	 * amountCcy1 is 0, the previous theta is kept.
	 */
	public void setTheta(final double theta) {
		double calTheta = 0;
		if(this.dealAction==OrderSide.SELL) {
			calTheta = Math.max(theta,0);
		}
		else {
			calTheta = Math.min(theta,0);
		}
		if(this.amountCcy1!=0) {
			this.theta =  calTheta/this.amountCcy1;
		}
	}
	public void setExpiryDate(final String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public double getPremiumFrom() {
		return premiumFrom;
	}
	public void setDeliveryDate(final String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	public double getPremiumTo() {
		return premiumTo;
	}
	/**
	 * Package-private, so only classes in this package, such as populateFrom, set the linked deal
	 * id.
	 */
	void setSettleDealId(String settleDealId) {
		this.settleDealId = settleDealId;
	}
	public OrderType getDealType() {
		return dealType;
	}
	public OrderSide getDealAction() {
		return dealAction;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public String getPremiumDate() {
		return premiumDate;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public double getAmountCcy1() {
		return amountCcy1;
	}
	public double getAmountCcy2() {
		return amountCcy2;
	}
	/**
	 * Uses the absolute amount, so the sign comes only from the side: BUY gives a negative result,
	 * and SELL or NONE a positive one. Example: amount 1000 or -1000 with strike 1.1 gives -1100
	 * for BUY and 1100 for SELL. Set amountCcy1, dealAction and strike first.
	 */
	public void calculateAmountCcy2() {
		if(this.dealAction==OrderSide.BUY) {
			this.amountCcy2 = Math.abs(this.amountCcy1)*-1*this.strike;
		}
		else {
			this.amountCcy2 = Math.abs(this.amountCcy1)*this.strike;
		}
	}
	@Override
	public String toString() {
		return String.format("NewDealDetail[udid: %s, encryptedPassword: %s, userID: %s, lang: %s, device: %s, accountCode: %s, productCode: %s, underlying: %s, currency: %s, ctrCCY: %s,  premiumFrom: %s, premiumTo: %s, dealType: %s, dealAction: %s, tradeDate: %s, premiumDate: %s, expriyDate: %s, amtCCY1: %s, amtCCY2: %s, optionType: %s, dealChoice: %s, exercise: %s, strike: %s, spotReference: %s, cutCode: %s, commission: %s, deliveryDate: %s, mtmPremium: %s, delta: %s, vega: %s, theta: %s, settle: %s, settleDealID: %s]",
				udid,encryptedPassword,userId,lang,device,accountCode,productCode,underlying,currency,ctrCcy,premiumFrom,premiumTo,dealType,dealAction,tradeDate,premiumDate,expiryDate,amountCcy1,amountCcy2,optionType,dealChoice,exercise,strike,spotReference,cutCode,commission,deliveryDate,mtmPremium,delta,vega,theta,settle,settleDealId);
	}
	public OptionKind getOptionType() {
		return optionType;
	}
	public CallPutChoice getDealChoice() {
		return dealChoice;
	}
	public Exercise getExercise() {
		return exercise;
	}
	public double getStrike() {
		return strike;
	}
	public double getSpotReference() {
		return spotReference;
	}
	public CutCode getCutCode() {
		return cutCode;
	}
}
