/*
 * Holds one set of option pricing results: premium, spot, delta, decay, vega, three dates, a
 * confirm-trade counter, a NOP vega factor, volatility and an error text. Each setter stores its
 * argument as given, with none of the sign clamping or division by amount that NewDealDetail's
 * setDelta and setTheta apply. A caller fills the object through the setters and reads it back
 * through the getters or toString.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

public class OptionGreeks {
	private double premium;
	private double spot;
	private double delta;
	private double decay;
	private double vega;
	private String premiumDate;
	private String expiryDate;
	private String deliveryDate;
	private int confirmTradeCounter;
	private double nopVegaFactor;
	private double vol;
	private String error;
	/**
	 * Numbers start at zero and strings empty, so an object read before any setter runs gives
	 * zeros and empty strings rather than nulls.
	 */
	public OptionGreeks() {
		super();
		this.premium = 0.0;
		this.spot = 0.0;
		this.delta = 0.0;
		this.decay = 0.0;
		this.vega = 0.0;
		this.premiumDate = "";
		this.expiryDate = "";
		this.deliveryDate = "";
		this.confirmTradeCounter = 0;
		this.nopVegaFactor = 0.0;
		this.vol = 0.0;
		this.error = "";
	}
	public double getPremium() {
		return premium;
	}
	public void setPremium(final double premium) {
		this.premium = premium;
	}
	public void setConfirmTradeCounter(int confirmTradeCounter) {
		this.confirmTradeCounter = confirmTradeCounter;
	}
	public void setPremiumDate(String premiumDate) {
		this.premiumDate = premiumDate;
	}
	public double getDelta() {
		return delta;
	}
	public void setSpot(double spot) {
		this.spot = spot;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public double getDecay() {
		return decay;
	}
	public void setDelta(double delta) {
		this.delta = delta;
	}
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	public double getVega() {
		return vega;
	}
	public void setDecay(double decay) {
		this.decay = decay;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getPremiumDate() {
		return premiumDate;
	}
	public void setVega(double vega) {
		this.vega = vega;
	}
	public String getDeliveryDate() {
		return deliveryDate;
	}
	public void setNopVegaFactor(double nopVegaFactor) {
		this.nopVegaFactor = nopVegaFactor;
	}
	public double getNopVegaFactor() {
		return nopVegaFactor;
	}
	public void setVol(double vol) {
		this.vol = vol;
	}
	/**
	 * toString is the only way spot, expiryDate, confirmTradeCounter, vol and error can be read
	 * back, because those five fields have setters but no getters.
	 */
	@Override
	public String toString() {
		return String.format("OptionGreeks[premium: %s, spot: %s, delta: %s, decay: %s, vega: %s, premiumDate: %s, expiryDate: %s, deliveryDate: %s, confirmTradeCounter: %s, nopvegafactor: %s, vol: %s, error: %s]",
				premium,spot,delta,decay,vega,premiumDate,expiryDate,deliveryDate,confirmTradeCounter,nopVegaFactor,vol,error);
	}
}
