package com.ralvedor.hpi.options.session.data.accountinformation.account;

/**
 * Risk position of one underlying, kept in Account's NRE map under the underlying's code.
 * NreDetailTask fills it from the NRE reply: BC is the buy call quantity, BCVega the buy call
 * amount, and so on; Spot is the spot quantity. The reply has no BP tag, so the buy put quantity
 * starts at zero.
 */
public class NreDetail {

	private double buyCallQty = 0;
	private double buyCallAmount = 0;
	private double buyPutQty = 0;
	private double buyPutAmount = 0;
	private double sellCallQty = 0;
	private double sellCallAmount = 0;
	private double sellPutQty = 0;
	private double sellPutAmount = 0;
	private double spotQty = 0;
	private double spotPrice = 0;
	private double delta = 0;
	private double deltaNop = 0;
	private double vegaNop = 0;

	public NreDetail() {
		super();
	}

	/**
	 * Copies every value, so the risk calculation can change the copy and leave the stored
	 * position as it was.
	 */
	public NreDetail(NreDetail other) {
		this.buyCallQty = other.buyCallQty;
		this.buyCallAmount = other.buyCallAmount;
		this.buyPutQty = other.buyPutQty;
		this.buyPutAmount = other.buyPutAmount;
		this.sellCallQty = other.sellCallQty;
		this.sellCallAmount = other.sellCallAmount;
		this.sellPutQty = other.sellPutQty;
		this.sellPutAmount = other.sellPutAmount;
		this.spotQty = other.spotQty;
		this.spotPrice = other.spotPrice;
		this.delta = other.delta;
		this.deltaNop = other.deltaNop;
		this.vegaNop = other.vegaNop;
	}

	public double getBuyCallQty() {
		return buyCallQty;
	}

	public void setBuyCallQty(double buyCallQty) {
		this.buyCallQty = buyCallQty;
	}

	public double getBuyCallAmount() {
		return buyCallAmount;
	}

	public void setBuyCallAmount(double buyCallAmount) {
		this.buyCallAmount = buyCallAmount;
	}

	public double getBuyPutQty() {
		return buyPutQty;
	}

	public void setBuyPutQty(double buyPutQty) {
		this.buyPutQty = buyPutQty;
	}

	public double getBuyPutAmount() {
		return buyPutAmount;
	}

	public void setBuyPutAmount(double buyPutAmount) {
		this.buyPutAmount = buyPutAmount;
	}

	public double getSellCallQty() {
		return sellCallQty;
	}

	public void setSellCallQty(double sellCallQty) {
		this.sellCallQty = sellCallQty;
	}

	public double getSellCallAmount() {
		return sellCallAmount;
	}

	public void setSellCallAmount(double sellCallAmount) {
		this.sellCallAmount = sellCallAmount;
	}

	public double getSellPutQty() {
		return sellPutQty;
	}

	public void setSellPutQty(double sellPutQty) {
		this.sellPutQty = sellPutQty;
	}

	public double getSellPutAmount() {
		return sellPutAmount;
	}

	public void setSellPutAmount(double sellPutAmount) {
		this.sellPutAmount = sellPutAmount;
	}

	public double getSpotQty() {
		return spotQty;
	}

	public void setSpotQty(double spotQty) {
		this.spotQty = spotQty;
	}

	public double getSpotPrice() {
		return spotPrice;
	}

	public void setSpotPrice(double spotPrice) {
		this.spotPrice = spotPrice;
	}

	public double getDelta() {
		return delta;
	}

	public void setDelta(double delta) {
		this.delta = delta;
	}

	public double getDeltaNop() {
		return deltaNop;
	}

	public void setDeltaNop(double deltaNop) {
		this.deltaNop = deltaNop;
	}

	public double getVegaNop() {
		return vegaNop;
	}

	public void setVegaNop(double vegaNop) {
		this.vegaNop = vegaNop;
	}
}
