package com.ralvedor.hpi.options.session.data.accountinformation.account;

/**
 * One option quote as OptionQuoteTask reads it from the reply. The risk calculation prices from
 * the original premium (orgprem) and the markup as the spread, takes the raw error text as the
 * status ("0" means no error), and the slide-to-trade countdown runs for confirmTradeCounter
 * seconds. Every field starts at zero or an empty string.
 */
public class OptionQuote {
	private double premium;
	private double markup;
	private double vol;
	private double orgPremium;
	private double exRate;
	private int confirmTradeCounter;
	private double nopVegaFactor;
	private String error;
	private double quantity;
	private double contractSize;
	public OptionQuote() {
		super();
		this.premium = 0.0;
		this.markup = 0.0;
		this.vol = 0.0;
		this.orgPremium = 0.0;
		this.exRate = 0.0;
		this.confirmTradeCounter = 0;
		this.nopVegaFactor = 0.0;
		this.error = "";
		this.quantity = 0.0;
		this.contractSize = 0.0;
	}
	public void setPremium(double premium) {
		this.premium = premium;
	}
	public void setMarkup(double markup) {
		this.markup = markup;
	}
	public void setVol(double vol) {
		this.vol = vol;
	}
	public void setOrgPremium(double orgPremium) {
		this.orgPremium = orgPremium;
	}
	public void setExRate(double exRate) {
		this.exRate = exRate;
	}
	public void setConfirmTradeCounter(int confirmTradeCounter) {
		this.confirmTradeCounter = confirmTradeCounter;
	}
	public void setNopVegaFactor(double nopVegaFactor) {
		this.nopVegaFactor = nopVegaFactor;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public void setContractSize(double contractSize) {
		this.contractSize = contractSize;
	}
	/**
	 * The original premium, before the markup.
	 */
	public double getPrice() {
		return orgPremium;
	}
	/**
	 * The markup, as a fraction of the price.
	 */
	public double getSpread() {
		return markup;
	}
	/**
	 * The raw error text of the reply; "0" when the server reports no error.
	 */
	public String getStatus() {
		return error;
	}
	public double getQuantity() {
		return quantity;
	}
	public double getContractSize() {
		return contractSize;
	}
	/**
	 * How long the quote can be traded, in seconds (confirmTradeCounter).
	 */
	public double getValidSeconds() {
		return confirmTradeCounter;
	}
	/**
	 * The countdown length in seconds; the same confirmTradeCounter as getValidSeconds.
	 */
	public double getDurationSeconds() {
		return confirmTradeCounter;
	}
}
