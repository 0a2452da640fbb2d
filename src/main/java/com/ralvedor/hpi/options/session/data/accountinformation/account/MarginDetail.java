/*
 * Holds one account's margin and risk figures as plain doubles plus an AvailabilityStatus, so they
 * can be filled by setters and passed between Android components as a Parcelable. A new instance
 * starts with every number at zero and status NONE, and the setters then overwrite single fields.
 * writeToParcel and the Parcel constructor must visit the same fields in the same order, because a
 * Parcel carries values by position, not by name. toString dumps every field for logging, in that
 * same order.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Setters and getters touch one field each and do no checks or derived arithmetic, so a value read
 * back is exactly the last one stored, whether it came from a setter or from a parcel. Only some
 * fields have getters; the rest are reachable only through toString or by parceling.
 */
public class MarginDetail implements Parcelable {
	
	/**
	 * Every numeric field starts at zero, so a value that was never set reads back as 0.0 and
	 * cannot be told apart from a real zero.
	 */
	private double currBal = 0;
	private double unRealPnl = 0;
	private double fund = 0;
	private double premPr = 0;
	private double commission = 0;
	private double pendcomm = 0;
	private double realPnl = 0;
	private double pendPrem = 0;
	private double pendPnl = 0;
	private double penditmes = 0;
	private double pendfund = 0;
	private double nop = 0;
	private double equity = 0;
	private double coverMargin = 0;
	private double callMargin = 0;
	private double cutMargin = 0;
	private double deltaHedge = 0;
	private double deltaHedgeXag = 0;
	private double theta = 0;
	private double thetaXag = 0;
	private double vega = 0;
	private double vegaXag = 0;
	private double avaMargin = 0;
	private double appLimit = 0;
	private double avaLimit = 0;
	private double marginLvTraded = 0;
	/**
	 * Starts as NONE. setStatus can only ever store AVAILABLE or NONE, while the Parcel
	 * constructor stores whatever value was written to the parcel.
	 */
	private AvailabilityStatus status = AvailabilityStatus.NONE;
	private double capital = 0;
	private double hightWaterMark = 0;
	private double xauDown = 0;
	private double xauUp = 0;
	private double xauBc = 0;
	private double xauSc = 0;
	private double xauBp = 0;
	private double xauSp = 0;
	private double xauSpot = 0;
	private double xauSpotCcy1 = 0;
	private double xagDown = 0;
	private double xagUp = 0;
	private double xagBc = 0;
	private double xagSc = 0;
	private double xagBp = 0;
	private double xagSp = 0;
	private double xagSpot = 0;
	private double xagSpotCcy1 = 0;
	private double xauBcVega = 0;
	private double xauScVega = 0;
	private double xauBpVega = 0;
	private double xauSpVega = 0;
	private double xagBcVega = 0;
	private double xagScVega = 0;
	private double xagBpVega = 0;
	private double xagSpVega = 0;
	private double xauBcPnl = 0;
	private double xauScPnl = 0;
	private double xauBpPnl = 0;
	private double xauSpPnl = 0;
	private double xauSpotPnl = 0;
	private double xagBcPnl = 0;
	private double xagScPnl = 0;
	private double xagBpPnl = 0;
	private double xagSpPnl = 0;
	private double xagSpotPnl = 0;
	private double xauDeltaNop = 0;
	private double xauDeltaNopUsd = 0;
	private double xauVegaNop = 0;
	private double xagDeltaNop = 0;
	private double xagDeltaNopUsd = 0;
	private double xagVegaNop = 0;
	private double miniequity = 0;
	private double spotcount = 0;
	private double optcount = 0;
	private double gearingRatio = 0;
	
	/**
	 * Rebuilds an instance from a parcel by reading values in exactly the order writeToParcel
	 * wrote them. For example, the thirteenth double read lands in equity only because equity was
	 * the thirteenth double written. Inserting, removing or reordering a field on one side alone
	 * shifts every later value into the wrong field, with no error raised. The constructor is
	 * package-private, so only code in this package can use it.
	 */
	MarginDetail(Parcel parcel){
		this.currBal = parcel.readDouble();
		this.unRealPnl = parcel.readDouble();
		this.fund = parcel.readDouble();
		this.premPr = parcel.readDouble();
		this.commission = parcel.readDouble();
		this.pendcomm = parcel.readDouble();
		this.realPnl = parcel.readDouble();
		this.pendPrem = parcel.readDouble();
		this.pendPnl = parcel.readDouble();
		this.penditmes = parcel.readDouble();
		this.pendfund = parcel.readDouble();
		this.nop = parcel.readDouble();
		this.equity = parcel.readDouble();
		this.coverMargin = parcel.readDouble();
		this.callMargin = parcel.readDouble();
		this.cutMargin = parcel.readDouble();
		this.deltaHedge = parcel.readDouble();
		this.deltaHedgeXag = parcel.readDouble();
		this.theta = parcel.readDouble();
		this.thetaXag = parcel.readDouble();
		this.vega = parcel.readDouble();
		this.vegaXag = parcel.readDouble();
		this.avaMargin = parcel.readDouble();
		this.appLimit = parcel.readDouble();
		this.avaLimit = parcel.readDouble();
		this.marginLvTraded = parcel.readDouble();
		// Status sits between marginLvTraded and capital in the stream. It is read with readValue
		// rather than readDouble because writeToParcel stored it with writeValue, which puts a
		// type tag ahead of the value. The class loader passed here is used to resolve that type
		// when the value is rebuilt.
		this.status = (AvailabilityStatus) parcel.readValue(AvailabilityStatus.class.getClassLoader());
		this.capital = parcel.readDouble();
		this.hightWaterMark = parcel.readDouble();
		this.xauDown = parcel.readDouble();
		this.xauUp = parcel.readDouble();
		this.xauBc = parcel.readDouble();
		this.xauSc = parcel.readDouble();
		this.xauBp = parcel.readDouble();
		this.xauSp = parcel.readDouble();
		this.xauSpot = parcel.readDouble();
		this.xauSpotCcy1 = parcel.readDouble();
		this.xagDown = parcel.readDouble();
		this.xagUp = parcel.readDouble();
		this.xagBc = parcel.readDouble();
		this.xagSc = parcel.readDouble();
		this.xagBp = parcel.readDouble();
		this.xagSp = parcel.readDouble();
		this.xagSpot = parcel.readDouble();
		this.xagSpotCcy1 = parcel.readDouble();
		this.xauBcVega = parcel.readDouble();
		this.xauScVega = parcel.readDouble();
		this.xauBpVega = parcel.readDouble();
		this.xauSpVega = parcel.readDouble();
		this.xagBcVega = parcel.readDouble();
		this.xagScVega = parcel.readDouble();
		this.xagBpVega = parcel.readDouble();
		this.xagSpVega = parcel.readDouble();
		this.xauBcPnl = parcel.readDouble();
		this.xauScPnl = parcel.readDouble();
		this.xauBpPnl = parcel.readDouble();
		this.xauSpPnl = parcel.readDouble();
		this.xauSpotPnl = parcel.readDouble();
		this.xagBcPnl = parcel.readDouble();
		this.xagScPnl = parcel.readDouble();
		this.xagBpPnl = parcel.readDouble();
		this.xagSpPnl = parcel.readDouble();
		this.xagSpotPnl = parcel.readDouble();
		this.xauDeltaNop = parcel.readDouble();
		this.xauDeltaNopUsd = parcel.readDouble();
		this.xauVegaNop = parcel.readDouble();
		this.xagDeltaNop = parcel.readDouble();
		this.xagDeltaNopUsd = parcel.readDouble();
		this.xagVegaNop = parcel.readDouble();
		this.miniequity = parcel.readDouble();
		this.spotcount = parcel.readDouble();
		this.optcount = parcel.readDouble();
		// gearingRatio is the last value in the stream, matching the final write in writeToParcel.
		this.gearingRatio = parcel.readDouble();
	}
	
	/**
	 * Plain assignment with no range check, so negative numbers, NaN or infinities are stored as
	 * given, and the same holds for the other numeric setters.
	 */
	public void setCapital(double capital) {
		this.capital = capital;
	}

	public void setHightWaterMark(double hightWaterMark) {
		this.hightWaterMark = hightWaterMark;
	}

	public void setXauDown(double xauDown) {
		this.xauDown = xauDown;
	}

	public void setXauUp(double xauUp) {
		this.xauUp = xauUp;
	}

	public void setXauBc(double xauBc) {
		this.xauBc = xauBc;
	}

	public void setXauSc(double xauSc) {
		this.xauSc = xauSc;
	}

	public void setXauBp(double xauBp) {
		this.xauBp = xauBp;
	}

	public void setXauSp(double xauSp) {
		this.xauSp = xauSp;
	}

	public void setXauSpot(double xauSpot) {
		this.xauSpot = xauSpot;
	}

	public void setXauSpotCcy1(double xauSpotCcy1) {
		this.xauSpotCcy1 = xauSpotCcy1;
	}

	public void setXagDown(double xagDown) {
		this.xagDown = xagDown;
	}

	public void setXagUp(double xagUp) {
		this.xagUp = xagUp;
	}

	public void setXagBc(double xagBc) {
		this.xagBc = xagBc;
	}

	public void setXagSc(double xagSc) {
		this.xagSc = xagSc;
	}

	public void setXagBp(double xagBp) {
		this.xagBp = xagBp;
	}

	public void setXagSp(double xagSp) {
		this.xagSp = xagSp;
	}

	public void setXagSpot(double xagSpot) {
		this.xagSpot = xagSpot;
	}

	public void setXagSpotCcy1(double xagSpotCcy1) {
		this.xagSpotCcy1 = xagSpotCcy1;
	}

	public void setXauBcVega(double xauBcVega) {
		this.xauBcVega = xauBcVega;
	}

	public void setXauScVega(double xauScVega) {
		this.xauScVega = xauScVega;
	}

	public void setXauBpVega(double xauBpVega) {
		this.xauBpVega = xauBpVega;
	}

	public void setXauSpVega(double xauSpVega) {
		this.xauSpVega = xauSpVega;
	}

	public void setXagBcVega(double xagBcVega) {
		this.xagBcVega = xagBcVega;
	}

	public void setXagScVega(double xagScVega) {
		this.xagScVega = xagScVega;
	}

	public void setXagBpVega(double xagBpVega) {
		this.xagBpVega = xagBpVega;
	}

	public void setXagSpVega(double xagSpVega) {
		this.xagSpVega = xagSpVega;
	}

	public double getCurrBal() {
		return currBal;
	}

	public void setCurrBal(double currBal) {
		this.currBal = currBal;
	}

	/**
	 * Turns a text status into the enum. The comparison ignores case, so "available" and
	 * "AVAILABLE" both match whenever AVAILABLE's label is that word. The argument must not be
	 * null, because equalsIgnoreCase is called on it.
	 */
	public void setStatus(String status) {
		// Only an exact, case-insensitive match with AVAILABLE's label selects AVAILABLE.
		// Surrounding spaces or any other text do not match.
		if(status.equalsIgnoreCase(AvailabilityStatus.AVAILABLE.getLabel())){
			this.status = AvailabilityStatus.AVAILABLE;
		}else{
			// Every unmatched string, including an empty one, falls back to NONE instead of
			// raising an error, so a misspelled status from the source looks like "not available."
			this.status = AvailabilityStatus.NONE;
		}
	}

	public void setXauBcPnl(double xauBcPnl) {
		this.xauBcPnl = xauBcPnl;
	}

	public void setXauScPnl(double xauScPnl) {
		this.xauScPnl = xauScPnl;
	}

	public void setXauBpPnl(double xauBpPnl) {
		this.xauBpPnl = xauBpPnl;
	}

	public void setXauSpPnl(double xauSpPnl) {
		this.xauSpPnl = xauSpPnl;
	}

	public void setXauSpotPnl(double xauSpotPnl) {
		this.xauSpotPnl = xauSpotPnl;
	}

	public void setXagBcPnl(double xagBcPnl) {
		this.xagBcPnl = xagBcPnl;
	}

	public void setXagScPnl(double xagScPnl) {
		this.xagScPnl = xagScPnl;
	}

	public void setXagBpPnl(double xagBpPnl) {
		this.xagBpPnl = xagBpPnl;
	}

	public void setXagSpPnl(double xagSpPnl) {
		this.xagSpPnl = xagSpPnl;
	}

	public void setXagSpotPnl(double xagSpotPnl) {
		this.xagSpotPnl = xagSpotPnl;
	}

	public void setXauDeltaNop(double xauDeltaNop) {
		this.xauDeltaNop = xauDeltaNop;
	}

	public void setXauDeltaNopUsd(double xauDeltaNopUsd) {
		this.xauDeltaNopUsd = xauDeltaNopUsd;
	}

	public void setXauVegaNop(double xauVegaNop) {
		this.xauVegaNop = xauVegaNop;
	}

	public void setXagDeltaNop(double xagDeltaNop) {
		this.xagDeltaNop = xagDeltaNop;
	}

	public void setXagDeltaNopUsd(double xagDeltaNopUsd) {
		this.xagDeltaNopUsd = xagDeltaNopUsd;
	}

	public void setXagVegaNop(double xagVegaNop) {
		this.xagVegaNop = xagVegaNop;
	}

	public void setMiniequity(double miniequity) {
		this.miniequity = miniequity;
	}

	public void setSpotcount(double spotcount) {
		this.spotcount = spotcount;
	}

	public void setOptcount(double optcount) {
		this.optcount = optcount;
	}

	public double getUnRealPnl() {
		return unRealPnl;
	}

	public void setUnRealPnl(double unRealPnl) {
		this.unRealPnl = unRealPnl;
	}

	public double getPenditmes() {
		return penditmes;
	}

	public void setFund(double fund) {
		this.fund = fund;
	}

	public double getNop() {
		return nop;
	}

	public void setPremPr(double premPr) {
		this.premPr = premPr;
	}

	public double getEquity() {
		return equity;
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	public double getCutMargin() {
		return cutMargin;
	}

	/**
	 * The account's margin requirement in USD (CoverMargin), the amount the gearing ratio divides
	 * the equity by.
	 */
	public double getTotalMargin() {
		return coverMargin;
	}

	public void setPendcomm(double pendcomm) {
		this.pendcomm = pendcomm;
	}

	public double getAvaMargin() {
		return avaMargin;
	}

	public void setRealPnl(double realPnl) {
		this.realPnl = realPnl;
	}

	public double getMarginLvTraded() {
		return marginLvTraded;
	}

	public void setPendPrem(double pendPrem) {
		this.pendPrem = pendPrem;
	}

	public double getSpotcount() {
		return spotcount;
	}

	public void setPendPnl(double pendPnl) {
		this.pendPnl = pendPnl;
	}

	public double getOptcount() {
		return optcount;
	}

	public void setPenditmes(double penditmes) {
		this.penditmes = penditmes;
	}

	/**
	 * Hands the raw marginLvTraded value to AppUtils for display formatting. The unformatted
	 * number is still available from getMarginLvTraded.
	 */
	public String getMarginLvTradedText() {
		return AppUtils.formatNumber(this.marginLvTraded);
	}
	
	public void setPendfund(double pendfund) {
		this.pendfund = pendfund;
	}

	public void setNop(double nop) {
		this.nop = nop;
	}

	public void setEquity(double equity) {
		this.equity = equity;
	}

	public void setCoverMargin(double coverMargin) {
		this.coverMargin = coverMargin;
	}

	public void setCallMargin(double callMargin) {
		this.callMargin = callMargin;
	}

	public void setCutMargin(double cutMargin) {
		this.cutMargin = cutMargin;
	}

	public void setDeltaHedge(double deltaHedge) {
		this.deltaHedge = deltaHedge;
	}

	public void setDeltaHedgeXag(double deltaHedgeXag) {
		this.deltaHedgeXag = deltaHedgeXag;
	}

	public void setTheta(double theta) {
		this.theta = theta;
	}

	public void setThetaXag(double thetaXag) {
		this.thetaXag = thetaXag;
	}

	public void setVega(double vega) {
		this.vega = vega;
	}

	public void setVegaXag(double vegaXag) {
		this.vegaXag = vegaXag;
	}

	public void setAvaMargin(double avaMargin) {
		this.avaMargin = avaMargin;
	}

	public void setAppLimit(double appLimit) {
		this.appLimit = appLimit;
	}

	public void setAvaLimit(double avaLimit) {
		this.avaLimit = avaLimit;
	}

	/**
	 * The lowest margin level, in percent, at which a new trade is still accepted (appLimit).
	 */
	public double getMarginLevelLimit() {
		return appLimit;
	}

	public void setMarginLvTraded(double marginLvTraded) {
		this.marginLvTraded = marginLvTraded;
	}
	
	/**
	 * Returns 0 because the parcel carries only doubles and one status value, with no file
	 * descriptors that would need the CONTENTS_FILE_DESCRIPTOR flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes all fields in the fixed order the Parcel constructor reads them back. The flag
	 * argument is ignored, so the output is the same whatever flags the caller passes. When adding
	 * a field, put its write here and its read in the constructor at the same position.
	 */
	@Override
	public void writeToParcel(Parcel pc, int flag){
		pc.writeDouble(currBal);
		pc.writeDouble(unRealPnl);
		pc.writeDouble(fund);
		pc.writeDouble(premPr);
		pc.writeDouble(commission);
		pc.writeDouble(pendcomm);
		pc.writeDouble(realPnl);
		pc.writeDouble(pendPrem);
		pc.writeDouble(pendPnl);
		pc.writeDouble(penditmes);
		pc.writeDouble(pendfund);
		pc.writeDouble(nop);
		pc.writeDouble(equity);
		pc.writeDouble(coverMargin);
		pc.writeDouble(callMargin);
		pc.writeDouble(cutMargin);
		pc.writeDouble(deltaHedge);
		pc.writeDouble(deltaHedgeXag);
		pc.writeDouble(theta);
		pc.writeDouble(thetaXag);
		pc.writeDouble(vega);
		pc.writeDouble(vegaXag);
		pc.writeDouble(avaMargin);
		pc.writeDouble(appLimit);
		pc.writeDouble(avaLimit);
		pc.writeDouble(marginLvTraded);
		// Status is written with writeValue, which adds a type tag, unlike the writeDouble calls
		// around it. This is why the constructor must read this slot with readValue.
		pc.writeValue(status);
		pc.writeDouble(capital);
		pc.writeDouble(hightWaterMark);
		pc.writeDouble(xauDown);
		pc.writeDouble(xauUp);
		pc.writeDouble(xauBc);
		pc.writeDouble(xauSc);
		pc.writeDouble(xauBp);
		pc.writeDouble(xauSp);
		pc.writeDouble(xauSpot);
		pc.writeDouble(xauSpotCcy1);
		pc.writeDouble(xagDown);
		pc.writeDouble(xagUp);
		pc.writeDouble(xagBc);
		pc.writeDouble(xagSc);
		pc.writeDouble(xagBp);
		pc.writeDouble(xagSp);
		pc.writeDouble(xagSpot);
		pc.writeDouble(xagSpotCcy1);
		pc.writeDouble(xauBcVega);
		pc.writeDouble(xauScVega);
		pc.writeDouble(xauBpVega);
		pc.writeDouble(xauSpVega);
		pc.writeDouble(xagBcVega);
		pc.writeDouble(xagScVega);
		pc.writeDouble(xagBpVega);
		pc.writeDouble(xagSpVega);
		pc.writeDouble(xauBcPnl);
		pc.writeDouble(xauScPnl);
		pc.writeDouble(xauBpPnl);
		pc.writeDouble(xauSpPnl);
		pc.writeDouble(xauSpotPnl);
		pc.writeDouble(xagBcPnl);
		pc.writeDouble(xagScPnl);
		pc.writeDouble(xagBpPnl);
		pc.writeDouble(xagSpPnl);
		pc.writeDouble(xagSpotPnl);
		pc.writeDouble(xauDeltaNop);
		pc.writeDouble(xauDeltaNopUsd);
		pc.writeDouble(xauVegaNop);
		pc.writeDouble(xagDeltaNop);
		pc.writeDouble(xagDeltaNopUsd);
		pc.writeDouble(xagVegaNop);
		pc.writeDouble(miniequity);
		pc.writeDouble(spotcount);
		pc.writeDouble(optcount);
		// Last write. Anything added after this line has to be read after gearingRatio in the
		// constructor as well.
		pc.writeDouble(gearingRatio);
	}
	
	/**
	 * Android finds this public static CREATOR field by reflection when it rebuilds a MarginDetail
	 * from a parcel, so the field name and its static, public modifiers must not change. It is
	 * declared with the raw Parcelable.Creator type, so calls to it are not type-checked against
	 * MarginDetail.
	 */
	public static final Parcelable.Creator CREATOR = new MarginDetailCreator();
	
	/**
	 * No-argument constructor for building an instance field by field. It leaves every number at
	 * zero and status at NONE until the setters run.
	 */
	public MarginDetail(){
		super();
	}

	@Override
	public String toString() {
		// Each %s placeholder is paired with the argument at the same position, so labels and
		// arguments must stay in step when fields change. With too few arguments, String.format
		// throws MissingFormatArgumentException. With too many, the extra ones are silently
		// dropped. Doubles are printed through their default string form, so 1234.5 shows as
		// "1234.5" and very large values use exponent notation, such as "1.0E7".
		return String.format("MarginDetail[currBal: %s, unRealPnL: %s, fund: %s, PremPR: %s, commission: %s, pendcomm: %s, RealPnL: %s, pendPrem: %s, pendPnL: %s, penditmes: %s, pendfund: %s, nop: %s, equity: %s, CoverMargin: %s, CallMargin: %s, CutMargin: %s, deltaHedge: %s, deltaHedgeXAG: %s, theta: %s, thetaXAG: %s, vega: %s, vegaXAG: %s, avaMargin: %s, appLimit: %s, avaLimit: %s, marginLvTraded: %s, status: %s, capital: %s, hightWaterMark: %s, XAUDown: %s, XAUUp: %s, XAUBC: %s, XAUSC: %s, XAUBP: %s, XAUSP: %s, XAUspot: %s, XAUspotCCY1: %s, XAGDown: %s, XAGUp: %s, XAGBC: %s, XAGSC: %s, XAGBP: %s, XAGSP: %s, XAGspot: %s, XAGspotCCY1: %s, XAUBCVega: %s, XAUSCVega: %s, XAUBPVega: %s, XAUSPVega: %s, XAGBCVega: %s, XAGSCVega: %s, XAGBPVega: %s, XAGSPVega: %s, XAUBCPnL: %s, XAUSCPnL: %s, XAUBPPnL: %s, XAUSPPnL: %s, XAUspotPnL: %s, XAGBCPnL: %s, XAGSCPnL: %s, XAGBPPnL: %s, XAGSPPnL: %s, XAGspotPnL: %s, XAUDeltaNOP: %s, XAUDeltaNOPUSD: %s, XAUVegaNOP: %s, XAGDeltaNOP: %s, XAGDeltaNOPUSD: %s, XAGVegaNOP: %s, miniequity: %s, spotcount: %s, optcount: %s, gearingRatio: %s]", this.currBal, this.unRealPnl, this.fund, this.premPr, this.commission, this.pendcomm, this.realPnl, this.pendPrem, this.pendPnl, this.penditmes, this.pendfund, this.nop, this.equity, this.coverMargin, this.callMargin, this.cutMargin, this.deltaHedge, this.deltaHedgeXag, this.theta, this.thetaXag, this.vega, this.vegaXag, this.avaMargin, this.appLimit, this.avaLimit, this.marginLvTraded, this.status, this.capital, this.hightWaterMark, this.xauDown, this.xauUp, this.xauBc, this.xauSc, this.xauBp, this.xauSp, this.xauSpot, this.xauSpotCcy1, this.xagDown, this.xagUp, this.xagBc, this.xagSc, this.xagBp, this.xagSp, this.xagSpot, this.xagSpotCcy1, this.xauBcVega, this.xauScVega, this.xauBpVega, this.xauSpVega, this.xagBcVega, this.xagScVega, this.xagBpVega, this.xagSpVega, this.xauBcPnl, this.xauScPnl, this.xauBpPnl, this.xauSpPnl, this.xauSpotPnl, this.xagBcPnl, this.xagScPnl, this.xagBpPnl, this.xagSpPnl, this.xagSpotPnl, this.xauDeltaNop, this.xauDeltaNopUsd, this.xauVegaNop, this.xagDeltaNop, this.xagDeltaNopUsd, this.xagVegaNop, this.miniequity, this.spotcount, this.optcount, this.gearingRatio);
	}
}
