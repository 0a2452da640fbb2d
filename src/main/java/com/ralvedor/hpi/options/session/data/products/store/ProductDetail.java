/*
 * Holds one product row from the product table with its numeric, text and rate settings, plus two
 * values derived from them. setStdMaturity and setStdExpiryDate each split their comma-separated
 * string into a list and call buildTenorMap, which pairs the two lists by position into tenorMap
 * once both hold entries. getInvestmentLots derives a table of lot rows from minLot, maxLot and
 * interval. ProductDao fills instances through the setters and ProductSessionData files them by
 * product type, strategy and underlying.
 */
package com.ralvedor.hpi.options.session.data.products.store;

import com.ralvedor.hpi.options.constants.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductDetail {
    /**
     * String fields other than tag start as empty strings and numbers as zero, so a detail built
     * without a database row reports empty text and zero amounts rather than null.
     */
    private String productType = "";
    private String underlying = "";
    private String strategy = "";
    private int minLot = 0;
    private int maxLot = 0;
    private int interval = 0;
    private double cut = 0.0D;
    private double call = 0.0D;
    private double cover = 0.0D;
    private int digit = 0;
    private int allowTrade = 0;
    private int allowOrder = 0;
    private int sortOrder = 0;
    private double orderChk = 0.0D;
    private int nopvolMultiplier = 0;
    private double orderInc = 0.0D;
    private double exRate = 0.0D;
    private String spotServers = "";
    private int priceMatrixHigh = 0;
    private int priceMatrixLow = 0;
    private String priceMatrixTenor = "";
    private double binPriceMatrixHigh = 0.0D;
    private double binPriceMatrixLow = 0.0D;
    private String binPriceMatrixTenor = "";
    private double upperPgt = 0.0D;
    private double lowerPgt = 0.0D;
    private String stdMaturity = "";
    private String stdExpiryDate = "";
    private String cutoff = "";
    private String cutTime = "";
    private String lastUpdatedDateTime = "";
    /**
     * Both lists start empty and are replaced only by the two parse methods; buildTenorMap does
     * nothing while either is still empty.
     */
    private List stdMaturityList = new ArrayList();
    private List stdExpiryDateList = new ArrayList();
    /**
     * A LinkedHashMap, so maturities iterate in the order they appear in stdMaturity;
     * ProductSessionData.getTenors lists its keys in that order.
     */
    private Map tenorMap = new LinkedHashMap();
    private String tag;

    public ProductDetail() {
    }

    public String getStdMaturity() {
        return this.stdMaturity;
    }

    public String getStdExpiryDate() {
        return this.stdExpiryDate;
    }

    public String getCutoff() {
        return this.cutoff;
    }

    public String getCutTime() {
        return this.cutTime;
    }

    public String getLastUpdatedDateTime() {
        return this.lastUpdatedDateTime;
    }

    void parseStdMaturities() {
        // String.split drops trailing empty pieces and Arrays.asList gives a fixed-size list over
        // the array. Example: "A,B," becomes [A, B], while an empty string becomes a one-element
        // list holding an empty string, which counts as filled for buildTenorMap. A null
        // stdMaturity throws NullPointerException here.
        this.stdMaturityList = Arrays.asList(this.stdMaturity.split(","));
        this.buildTenorMap();
    }

    void parseStdExpiryDates() {
        // Split the same way as the maturities; this list must have at least as many entries as
        // the maturity list when buildTenorMap pairs them.
        this.stdExpiryDateList = Arrays.asList(this.stdExpiryDate.split(","));
        this.buildTenorMap();
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in this detail until
     * buildTenorMap assigns a new map.
     */
    public Map getTenorMap() {
        return this.tenorMap;
    }

    /**
     * Steps from minLot up to and including maxLot by interval, adding one map per step with the
     * lot count, the interval and the amount, each passed through AppUtils.formatAmount. Example:
     * minLot 100, maxLot 300, interval 100 gives amounts 100, 200 and 300 with lot counts 1, 2 and
     * 3. minLot above maxLot gives an empty list; otherwise interval must be positive, since zero
     * throws ArithmeticException at the first division.
     */
    public List getInvestmentLots() {
        List lots = new ArrayList();
        int amount = this.minLot;

        while(amount <= this.maxLot) {
            HashMap lot = new HashMap();
            // Integer division truncates, so minLot 150 with interval 100 gives a lot count of 1.
            lot.put("investment_lot_size", AppUtils.formatAmount(amount / this.interval, 0, Boolean.valueOf(false)));
            lot.put("investment_lot_price", AppUtils.formatAmount(this.interval, 0, Boolean.valueOf(false)));
            lot.put("investment_amount", AppUtils.formatAmount(amount, 0, Boolean.valueOf(false)));
            lots.add(lot);
            amount += this.interval;
        }

        return lots;
    }

    // Pairs each standard maturity with the expiry date at the same position.
    void buildTenorMap() {
        // Runs only when both lists are non-empty; on a fresh detail the first setter therefore
        // leaves tenorMap empty and the second builds it, and any later call to either setter
        // rebuilds it against the other's current list. The loop is bounded by the maturity list,
        // so surplus expiry dates are ignored and a shorter expiry list throws
        // IndexOutOfBoundsException. A repeated maturity keeps its first position but takes the
        // later expiry date. Example: "A,B" with "x,y,z" gives {A=x, B=y}.
        if(!this.stdMaturityList.isEmpty() && !this.stdExpiryDateList.isEmpty()) {
            // A new map is built on every run rather than cleared, so a map handed out earlier by
            // getTenorMap keeps its old entries.
            this.tenorMap = new LinkedHashMap();

            for(int index = 0; index < this.stdMaturityList.size(); ++index) {
                this.tenorMap.put(this.stdMaturityList.get(index), this.stdExpiryDateList.get(index));
            }
        }

    }

    public String getProductType() {
        return this.productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setCut(double cut) {
        this.cut = cut;
    }

    public void setMinLot(int minLot) {
        this.minLot = minLot;
    }

    public String getUnderlying() {
        return this.underlying;
    }

    public void setUnderlying(String underlying) {
        this.underlying = underlying;
    }

    public void setCall(double call) {
        this.call = call;
    }

    public void setMaxLot(int maxLot) {
        this.maxLot = maxLot;
    }

    public String getStrategy() {
        return this.strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setCover(double cover) {
        this.cover = cover;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getMinLot() {
        return this.minLot;
    }

    public void setSpotServers(String spotServers) {
        this.spotServers = spotServers;
    }

    public void setOrderChk(double orderChk) {
        this.orderChk = orderChk;
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }

    public int getMaxLot() {
        return this.maxLot;
    }

    public void setOrderInc(double orderInc) {
        this.orderInc = orderInc;
    }

    public void setAllowTrade(int allowTrade) {
        this.allowTrade = allowTrade;
    }

    public void setPriceMatrixTenor(String priceMatrixTenor) {
        this.priceMatrixTenor = priceMatrixTenor;
    }

    public void setExRate(double exRate) {
        this.exRate = exRate;
    }

    public void setAllowOrder(int allowOrder) {
        this.allowOrder = allowOrder;
    }

    public void setBinPriceMatrixTenor(String binPriceMatrixTenor) {
        this.binPriceMatrixTenor = binPriceMatrixTenor;
    }

    public int getInterval() {
        return this.interval;
    }

    public double getCut() {
        return this.cut;
    }

    public void setBinPriceMatrixHigh(double binPriceMatrixHigh) {
        this.binPriceMatrixHigh = binPriceMatrixHigh;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStdMaturity(String stdMaturity) {
        this.stdMaturity = stdMaturity;
        // Setting the string also reparses it and may rebuild tenorMap; this setter is the only
        // way the field changes, which keeps the list and map in step with it.
        this.parseStdMaturities();
    }

    public double getCall() {
        return this.call;
    }

    public void setBinPriceMatrixLow(double binPriceMatrixLow) {
        this.binPriceMatrixLow = binPriceMatrixLow;
    }

    public void setNopvolMultiplier(int nopvolMultiplier) {
        this.nopvolMultiplier = nopvolMultiplier;
    }

    public void setStdExpiryDate(String stdExpiryDate) {
        this.stdExpiryDate = stdExpiryDate;
        this.parseStdExpiryDates();
    }

    public double getCover() {
        return this.cover;
    }

    public void setUpperPgt(double upperPgt) {
        this.upperPgt = upperPgt;
    }

    public void setPriceMatrixHigh(int priceMatrixHigh) {
        this.priceMatrixHigh = priceMatrixHigh;
    }

    public void setCutoff(String cutoff) {
        this.cutoff = cutoff;
    }

    public int getDigit() {
        return this.digit;
    }

    public void setLowerPgt(double lowerPgt) {
        this.lowerPgt = lowerPgt;
    }

    public void setPriceMatrixLow(int priceMatrixLow) {
        this.priceMatrixLow = priceMatrixLow;
    }

    public void setCutTime(String cutTime) {
        this.cutTime = cutTime;
    }

    public int getAllowTrade() {
        return this.allowTrade;
    }

    public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
        this.lastUpdatedDateTime = lastUpdatedDateTime;
    }

    public int getAllowOrder() {
        return this.allowOrder;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public double getOrderChk() {
        return this.orderChk;
    }

    public int getNopvolMultiplier() {
        return this.nopvolMultiplier;
    }

    public double getOrderInc() {
        return this.orderInc;
    }

    public double getExRate() {
        return this.exRate;
    }

    public String getSpotServers() {
        return this.spotServers;
    }

    public int getPriceMatrixHigh() {
        return this.priceMatrixHigh;
    }

    public int getPriceMatrixLow() {
        return this.priceMatrixLow;
    }

    @Override
    public String toString() {
        // Placeholders are filled by position from the array, so labels and values must stay in
        // the same order; the value printed after lastUpdatedDateTime is tag.
        return String.format("UnderlyingDetail[producType %s, underlying %s, strategy %s, minLot %s, maxLot %s, interval %s, cut %s, call %s, cover %s, digit %s, allowTrade %s, allowOrder %s, sortOrder %s, orderChk %s, nopvolMultiper %s, orderInc %s, exRate %s, spotServers %s, priceMatrixHight %s, priceMatrixLow %s, priceMatrixTenor %s, binPriceMatrixHight %s, binPriceMatrixLow %s, binPriceMatrixTenor %s, upperPgt %s, lowerPgt %s, stdMaturity %s, stdExpiryDate %s, cutOff %s, cutTime %s, lastUpdatedDateTime %s, lastUpdateTradeDate %s, stdMaturityList %s, stdExpiryDateList %s, tenorListToMap, %s]", new Object[]{this.productType, this.underlying, this.strategy, Integer.valueOf(this.minLot), Integer.valueOf(this.maxLot), Integer.valueOf(this.interval), Double.valueOf(this.cut), Double.valueOf(this.call), Double.valueOf(this.cover), Integer.valueOf(this.digit), Integer.valueOf(this.allowTrade), Integer.valueOf(this.allowOrder), Integer.valueOf(this.sortOrder), Double.valueOf(this.orderChk), Integer.valueOf(this.nopvolMultiplier), Double.valueOf(this.orderInc), Double.valueOf(this.exRate), this.spotServers, Integer.valueOf(this.priceMatrixHigh), Integer.valueOf(this.priceMatrixLow), this.priceMatrixTenor, Double.valueOf(this.binPriceMatrixHigh), Double.valueOf(this.binPriceMatrixLow), this.binPriceMatrixTenor, Double.valueOf(this.upperPgt), Double.valueOf(this.lowerPgt), this.stdMaturity, this.stdExpiryDate, this.cutoff, this.cutTime, this.lastUpdatedDateTime, this.tag, this.stdMaturityList, this.stdExpiryDateList, this.tenorMap});
    }

    public String getPriceMatrixTenor() {
        return this.priceMatrixTenor;
    }

    public double getBinPriceMatrixHigh() {
        return this.binPriceMatrixHigh;
    }

    public double getBinPriceMatrixLow() {
        return this.binPriceMatrixLow;
    }

    public String getBinPriceMatrixTenor() {
        return this.binPriceMatrixTenor;
    }

    public double getUpperPgt() {
        return this.upperPgt;
    }

    public double getLowerPgt() {
        return this.lowerPgt;
    }
}
