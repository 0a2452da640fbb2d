/*
 * Carries the fields of a settlement order that closes an existing trade: session and device
 * identity, account, underlying, side, type, amount, rate, spot reference, mode and a link to the
 * settled deal. A caller fills the identity fields through setters and calls populateFrom with the
 * TradeDetail to close, which fixes the side, type, amount, rate, mode and settle fields from that
 * trade. Unlike NewDealDetail, setUnderlying stores the pair without splitting it, and setAmount
 * keeps the sign it is given.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

import com.ralvedor.hpi.options.constants.Answer;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.OrderType;

public class SettlementDeal {
	private String ipAddress;
	private String udid;
	private String encryptedPassword;
	private String userId;
	private String lang;
	private String device;
	private String accountCode;
	private String underlying;
	private OrderSide dealAction;
	private OrderType dealType;
	private double amount;
	private double orderRate;
	private double spotReference;
	private String mode;
	private Answer settle;
	private String settleDealId;
	
	/**
	 * spotReference is not set here, so it starts at the double default of 0. mode starts as "FS"
	 * and settle as No until populateFrom runs.
	 */
	public SettlementDeal() {
		super();
		this.ipAddress = "";
		this.udid = "";
		this.encryptedPassword = "";
		this.userId = "";
		this.lang = "";
		this.device = "";
		this.accountCode = "";
		this.underlying = "";
		this.dealAction = OrderSide.NONE;
		this.dealType = OrderType.NONE;
		this.amount = 0;
		this.orderRate = 0;
		this.mode = "FS";
		this.settle = Answer.No;
		this.settleDealId = "";
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setAmount(final double amount) {
		this.amount = amount;
	}
	public void setDealAction(final OrderSide dealAction) {
		this.dealAction = dealAction;
	}
	public void setDealType(final OrderType dealType) {
		this.dealType = dealType;
	}
	public void setIpAddress(final String ipAddress) {
		this.ipAddress = ipAddress;
	}
	// Settlement takes the opposite side of the original trade
	public void populateFrom(final TradeDetail  tradeDetail) {
		// Only BUY maps to SELL, so SELL and NONE both map to BUY. equals is called on the trade's
		// side, so a trade with a null side throws NullPointerException here.
		this.dealAction = tradeDetail.getDealAction().equals(OrderSide.BUY) ? OrderSide.SELL : OrderSide.BUY;
		this.dealType = OrderType.SETTLEMENT;
		// The amount is copied with its sign unchanged; NewDealDetail.setAmountCcy1 negates sells,
		// but this does not.
		this.amount = tradeDetail.getAmountCcy1();
		// spotReference is not touched, so it keeps whatever setSpotReference stored, or 0.
		this.orderRate = tradeDetail.getRateTo();
		this.mode = "FS";
		// settle Yes is paired with settleDealId set to the trade's own deal id, the same id that
		// NewDealDetail.populateFrom copies.
		this.settle = Answer.Yes;
		this.settleDealId = tradeDetail.getDealIdOur();
	}
	public void setOrderRate(final double orderRate) {
		this.orderRate = orderRate;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(final String udid) {
		this.udid = udid;
	}
	public void setSpotReference(final double spotReference) {
		this.spotReference = spotReference;
	}
	public String getEncryptedPassword() {
		return encryptedPassword;
	}
	public void setEncryptedPassword(final String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(final String userId) {
		this.userId = userId;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(final String lang) {
		this.lang = lang;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(final String device) {
		this.device = device;
	}
	public String getAccountCode() {
		return accountCode;
	}
	public void setAccountCode(final String accountCode) {
		this.accountCode = accountCode;
	}
	public String getUnderlying() {
		return underlying;
	}
	public void setUnderlying(final String underlying) {
		this.underlying = underlying;
	}
	public OrderSide getDealAction() {
		return dealAction;
	}
	public OrderType getDealType() {
		return dealType;
	}
	public double getAmount() {
		return amount;
	}
	public double getOrderRate() {
		return orderRate;
	}
	public double getSpotReference() {
		return spotReference;
	}
	public String getMode() {
		return mode;
	}
	public Answer getSettle() {
		return settle;
	}
	public String getSettleDealId() {
		return settleDealId;
	}
	@Override
	public String toString() {
		// dealType is not included in this string.
		return String.format("ip: %s, udid: %s, encryptedPassword: %s, userID: %s, lang: %s, device: %s, accountCode: %s, underlying: %s, dealAction: %s, amount: %s, orderRate: %s, spotReference: %s, mode: %s, settle: %s, settleDealID: %s",
				ipAddress,udid,encryptedPassword,userId,lang,device,accountCode,underlying,dealAction,amount,orderRate,spotReference,mode,settle,settleDealId);
	}
}
