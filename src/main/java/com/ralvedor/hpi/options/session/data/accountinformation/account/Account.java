/*
 * Holds one trading account: its identity, margin and fund figures, trade counts, its list of
 * trades and an archived copy of the previous trade list. Trade queries pass tradeDetailList
 * through CollectionFilter with a short-call, short-put or SpotFwd buy or sell filter, and the sum
 * methods add one field over the results. The SpotFwd queries first sort tradeDetailList itself by
 * rate, so they reorder the stored list. Calling archiveTradeDetails and then loading new trades
 * lets the findUnmatched methods find the first trade whose getDealIdOur value was not present
 * before.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.CallPutType;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.session.filter.CollectionFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Account implements Parcelable {

    private String accountCode;
    private String customerName;
    /**
     * marginLvTraded is the source value. gearingRatio is derived from it in setMarginLvTraded and
     * has no setter of its own.
     */
    private double marginLvTraded;
    private double gearingRatio;
    private double availableFund;
    private int totalOptionCount;
    private int totalSpotCount;
    /**
     * tradeDetailList holds the current trades. oldTradeDetailList is a snapshot taken by
     * archiveTradeDetails and stays null until then.
     */
    private List tradeDetailList;
    private List oldTradeDetailList;
    private MarginDetail marginDetail;
    private MarginDetail summaryMarginDetail;
    private Map nreDetailMap;
    private Map nreSummaryMap;
    private String status;
    public static final Creator CREATOR = new AccountCreator();

    /**
     * Every collection except oldTradeDetailList starts empty and non-null, and every number
     * starts at zero.
     */
    public Account() {
        this.accountCode = "";
        this.customerName = "";
        this.marginLvTraded = 0.0D;
        this.gearingRatio = 0.0D;
        this.availableFund = 0.0D;
        this.totalOptionCount = 0;
        this.totalSpotCount = 0;
        this.status = "";
        this.tradeDetailList = new ArrayList();
        this.marginDetail = new MarginDetail();
        this.summaryMarginDetail = new MarginDetail();
        this.nreDetailMap = new HashMap();
        this.nreSummaryMap = new HashMap();
    }

    /**
     * Copies the current trades into a new archive list and starts an empty current list, so the
     * two never share a list object. If tradeDetailList is null, the previous archive is kept.
     * Call this before loading a fresh set of trades so the findUnmatched methods have something
     * to compare against.
     */
    public void archiveTradeDetails() {
        if (this.tradeDetailList != null) {
            this.oldTradeDetailList = new ArrayList();
            this.oldTradeDetailList.addAll(this.tradeDetailList);
        }

        this.tradeDetailList = new ArrayList();
    }

    // Index of the first current trade of the given type whose trade number is not in the archived list, or -1.
    public int findUnmatchedOptionIndex(CallPutType type) {
        List oldTrades = new ArrayList();
        List currentTrades = new ArrayList();
        // A type other than CALL or PUT leaves both lists empty, so the method returns -1.
        if (type == CallPutType.CALL) {
            oldTrades = this.filterCallTrades(this.oldTradeDetailList);
            currentTrades = this.filterCallTrades(this.tradeDetailList);
        } else if (type == CallPutType.PUT) {
            oldTrades = this.filterPutTrades(this.oldTradeDetailList);
            currentTrades = this.filterPutTrades(this.tradeDetailList);
        }

        // The returned index is a position in the filtered list, not in tradeDetailList. Deal IDs
        // match ignoring case. Example: archived A and B against current a, B, C gives index 2,
        // since a matches A.
        for(int current = 0; current < currentTrades.size(); ++current) {
            int matches = 0;

            for(int old = 0; old < oldTrades.size(); ++old) {
                if (((TradeDetail)currentTrades.get(current)).getDealIdOur().equalsIgnoreCase(((TradeDetail)oldTrades.get(old)).getDealIdOur())) {
                    ++matches;
                }
            }

            if (matches == 0) {
                return current;
            }
        }

        return -1;
    }

    /**
     * Returns the trades that ShortCallFilter accepts, as selected by
     * CollectionFilter.filterTrades.
     */
    List filterCallTrades(List trades) {
        ShortCallFilter callFilter = new ShortCallFilter(this);
        CollectionFilter collectionFilter = new CollectionFilter();
        trades = (List) collectionFilter.filterTrades(trades, callFilter);
        return trades;
    }

    /**
     * Returns the trades that ShortPutFilter accepts, as selected by
     * CollectionFilter.filterTrades.
     */
    List filterPutTrades(List trades) {
        ShortPutFilter putFilter = new ShortPutFilter(this);
        CollectionFilter collectionFilter = new CollectionFilter();
        trades = (List) collectionFilter.filterTrades(trades, putFilter);
        return trades;
    }

    // Index of the first current trade on the given side whose trade number is not in the archived list, or -1.
    public int findUnmatchedSpotFwdIndex(OrderSide side) {
        List oldTrades = new ArrayList();
        List currentTrades = new ArrayList();
        // A side other than BUY or SELL leaves both lists empty, and the result is -1.
        if (side == OrderSide.BUY) {
            oldTrades = this.filterBuyTrades(this.oldTradeDetailList);
            currentTrades = this.filterBuyTrades(this.tradeDetailList);
        } else if (side == OrderSide.SELL) {
            oldTrades = this.filterSellTrades(this.oldTradeDetailList);
            currentTrades = this.filterSellTrades(this.tradeDetailList);
        }

        // Both filter calls re-sort tradeDetailList by rate before filtering. The index is a
        // position in the filtered list, not in tradeDetailList.
        for(int current = 0; current < currentTrades.size(); ++current) {
            int matches = 0;

            for(int old = 0; old < oldTrades.size(); ++old) {
                if (((TradeDetail)currentTrades.get(current)).getDealIdOur().equalsIgnoreCase(((TradeDetail)oldTrades.get(old)).getDealIdOur())) {
                    ++matches;
                }
            }

            if (matches == 0) {
                return current;
            }
        }

        return -1;
    }

    /**
     * The descending-rate sort acts on tradeDetailList even when trades is the archived list. Only
     * when trades is tradeDetailList is it sorted before SpotFwdBuyFilter is applied.
     */
    List filterBuyTrades(List trades) {
        SpotFwdBuyFilter buyFilter = new SpotFwdBuyFilter(this);
        DescendingRateComparator comparator = new DescendingRateComparator(this);
        CollectionFilter collectionFilter = new CollectionFilter();
        Collections.sort(this.tradeDetailList, comparator);
        trades = (List) collectionFilter.filterTrades(trades, buyFilter);
        return trades;
    }

    /**
     * Like filterBuyTrades, but it sorts tradeDetailList ascending by rate and filters with
     * SpotFwdSellFilter.
     */
    List filterSellTrades(List trades) {
        SpotFwdSellFilter sellFilter = new SpotFwdSellFilter(this);
        AscendingRateComparator comparator = new AscendingRateComparator(this);
        CollectionFilter collectionFilter = new CollectionFilter();
        Collections.sort(this.tradeDetailList, comparator);
        trades = (List) collectionFilter.filterTrades(trades, sellFilter);
        return trades;
    }

    /**
     * Filters without sorting, so the result follows the current order of tradeDetailList, which
     * an earlier SpotFwd query may have changed.
     */
    public List getShortPutTrades() {
        ShortPutFilter filter = new ShortPutFilter(this);
        CollectionFilter collectionFilter = new CollectionFilter();
        List trades = (List) collectionFilter.filterTrades(this.tradeDetailList, filter);
        return trades;
    }

    public List getShortCallTrades() {
        ShortCallFilter filter = new ShortCallFilter(this);
        CollectionFilter collectionFilter = new CollectionFilter();
        List trades = (List) collectionFilter.filterTrades(this.tradeDetailList, filter);
        return trades;
    }

    /**
     * Sorts the stored list in place, ascending by rate, before filtering. Callers that read
     * getTradeDetailList afterwards see the new order.
     */
    public List getSpotFwdSellTrades() {
        SpotFwdSellFilter filter = new SpotFwdSellFilter(this);
        AscendingRateComparator comparator = new AscendingRateComparator(this);
        CollectionFilter collectionFilter = new CollectionFilter();
        Collections.sort(this.tradeDetailList, comparator);
        List trades = (List) collectionFilter.filterTrades(this.tradeDetailList, filter);
        return trades;
    }

    /**
     * Same as getSpotFwdSellTrades but with a descending rate sort; each of the two calls
     * overwrites the order the other left.
     */
    public List getSpotFwdBuyTrades() {
        SpotFwdBuyFilter filter = new SpotFwdBuyFilter(this);
        DescendingRateComparator comparator = new DescendingRateComparator(this);
        CollectionFilter collectionFilter = new CollectionFilter();
        Collections.sort(this.tradeDetailList, comparator);
        List trades = (List) collectionFilter.filterTrades(this.tradeDetailList, filter);
        return trades;
    }

    /**
     * Adds getMargin over the short put trades; no trades gives 0.0.
     */
    public double sumShortPutMargin() {
        double total = 0.0D;
        List trades = this.getShortPutTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getMargin();
        }

        return total;
    }

    public double sumShortCallMargin() {
        double total = 0.0D;
        List trades = this.getShortCallTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getMargin();
        }

        return total;
    }

    /**
     * Lots are summed as doubles. Example: lots 2 and 3 give 5.0.
     */
    public double sumShortPutQuantity() {
        double total = 0.0D;
        List trades = this.getShortPutTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getLot();
        }

        return total;
    }

    public double sumShortCallQuantity() {
        double total = 0.0D;
        List trades = this.getShortCallTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getLot();
        }

        return total;
    }

    /**
     * getSpotFwdSellTrades leaves tradeDetailList in ascending rate order as a side effect.
     */
    public double sumSpotFwdSellQuantity() {
        double total = 0.0D;
        List trades = this.getSpotFwdSellTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getLot();
        }

        return total;
    }

    /**
     * getSpotFwdBuyTrades leaves tradeDetailList in descending rate order as a side effect.
     */
    public double sumSpotFwdBuyQuantity() {
        double total = 0.0D;
        List trades = this.getSpotFwdBuyTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getLot();
        }

        return total;
    }

    /**
     * Adds getPremTo over the short put trades; no trades gives 0.0.
     */
    public double sumShortPutPremium() {
        double total = 0.0D;
        List trades = this.getShortPutTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getPremTo();
        }

        return total;
    }

    public double sumShortCallPremium() {
        double total = 0.0D;
        List trades = this.getShortCallTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getPremTo();
        }

        return total;
    }

    /**
     * getSpotFwdSellTrades sorts the stored trades ascending by rate before they are summed.
     */
    public double sumSpotFwdSellPnl() {
        double total = 0.0D;
        List trades = this.getSpotFwdSellTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getPnl();
        }

        return total;
    }

    /**
     * getSpotFwdBuyTrades sorts the stored trades descending by rate before they are summed.
     */
    public double sumSpotFwdBuyPnl() {
        double total = 0.0D;
        List trades = this.getSpotFwdBuyTrades();

        for(int index = 0; index < trades.size(); ++index) {
            total += ((TradeDetail)trades.get(index)).getPnl();
        }

        return total;
    }

    public double getGearingRatio() {
        return this.gearingRatio;
    }

    public String getStatus() {
        return this.status;
    }

    public List<TradeDetail> getTradeDetailList() {
        return this.tradeDetailList;
    }

    public MarginDetail getMarginDetail() {
        return this.marginDetail;
    }

    public double getAvailableFund() {
        return this.availableFund;
    }

    public MarginDetail getSummaryMarginDetail() {
        return this.summaryMarginDetail;
    }

    public Map<String, NreDetail> getNreDetailMap() {
        return this.nreDetailMap;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getAccountCode() {
        return this.accountCode;
    }

    public void setNreDetailMap(Map nreDetailMap) {
        this.nreDetailMap = nreDetailMap;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAvailableFund(double availableFund) {
        this.availableFund = availableFund;
    }

    public void setTradeDetailList(List tradeDetailList) {
        this.tradeDetailList = tradeDetailList;
    }

    public void setMarginDetail(MarginDetail marginDetail) {
        this.marginDetail = marginDetail;
    }

    public void setSummaryMarginDetail(MarginDetail summaryMarginDetail) {
        this.summaryMarginDetail = summaryMarginDetail;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalSpotCount(int totalSpotCount) {
        this.totalSpotCount = totalSpotCount;
    }

    public void setTotalOptionCount(int totalOptionCount) {
        this.totalOptionCount = totalOptionCount;
    }

    /**
     * Outside the Parcel constructor, this is the only place gearingRatio changes. Set the margin
     * level through this method to keep the two fields in step.
     */
    public void setMarginLvTraded(double marginLvTraded) {
        this.marginLvTraded = marginLvTraded;
        this.gearingRatio = AppUtils.calculateGearingRatio(marginLvTraded);
    }

    /**
     * Recreates the map when it is null. It is null after setNreDetailMap(null) or after an
     * Account is rebuilt from a Parcel, since nreDetailMap is not parcelled.
     */
    public void putNreDetail(String key, NreDetail nreDetail) {
        if (this.nreDetailMap == null) {
            this.nreDetailMap = new HashMap();
        }

        this.nreDetailMap.put(key, nreDetail);
    }

    /**
     * Recreates the list when it is null, for example after unparcelling an Account whose list was
     * written as absent.
     */
    public void addTradeDetail(TradeDetail tradeDetail) {
        if (this.tradeDetailList == null) {
            this.tradeDetailList = new ArrayList();
        }

        this.tradeDetailList.add(tradeDetail);
    }

    /**
     * Formats from marginLvTraded, not from the stored gearingRatio.
     */
    String getGearingRatioText() {
        return AppUtils.formatGearingRatio(this.marginLvTraded);
    }

    /**
     * Every value is a String: the amounts are formatted through AppUtils and the counts with
     * Integer.toString. AccountInformation returns these maps from its summary, search and sort
     * methods.
     */
    public Map toSummaryMap() {
        HashMap summary = new HashMap();
        summary.put("accountCode", this.accountCode);
        summary.put("customerName", this.customerName);
        summary.put("marginLvTraded", AppUtils.formatMarginLevel(this.marginLvTraded, false));
        summary.put("gearingRatio", this.getGearingRatioText());
        summary.put("availableFund", AppUtils.formatAmount(this.availableFund, 2, true));
        summary.put("totalOptionCount", Integer.toString(this.totalOptionCount));
        summary.put("totalSpotCount", Integer.toString(this.totalSpotCount));
        return summary;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order the Parcel constructor reads them. A leading byte of 1 or 0
     * records whether tradeDetailList exists, so a null list survives the round trip.
     * oldTradeDetailList, nreDetailMap and nreSummaryMap are not written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.accountCode);
        parcel.writeString(this.customerName);
        parcel.writeDouble(this.marginLvTraded);
        parcel.writeDouble(this.gearingRatio);
        parcel.writeDouble(this.availableFund);
        parcel.writeInt(this.totalOptionCount);
        parcel.writeInt(this.totalSpotCount);
        parcel.writeString(this.status);
        if (this.tradeDetailList == null) {
            parcel.writeByte((byte)0);
        } else {
            parcel.writeByte((byte)1);
            parcel.writeList(this.tradeDetailList);
        }

        parcel.writeValue(this.marginDetail);
        parcel.writeValue(this.summaryMarginDetail);
    }

    /**
     * Mirrors writeToParcel. Unlike in the no-argument constructor, the unwritten
     * oldTradeDetailList, nreDetailMap and nreSummaryMap come back null.
     */
    protected Account(Parcel parcel) {
        this.accountCode = parcel.readString();
        this.customerName = parcel.readString();
        this.marginLvTraded = parcel.readDouble();
        this.gearingRatio = parcel.readDouble();
        this.availableFund = parcel.readDouble();
        this.totalOptionCount = parcel.readInt();
        this.totalSpotCount = parcel.readInt();
        this.status = parcel.readString();
        if (parcel.readByte() == 1) {
            this.tradeDetailList = new ArrayList();
            // readList resolves the element classes with Account's class loader.
            parcel.readList(this.tradeDetailList, Account.class.getClassLoader());
        } else {
            this.tradeDetailList = null;
        }

        this.marginDetail = (MarginDetail)parcel.readValue(MarginDetail.class.getClassLoader());
        this.summaryMarginDetail = (MarginDetail)parcel.readValue(MarginDetail.class.getClassLoader());
    }

    public String toString() {
        return String.format("Account[accountCode %s, customerName %s, marginLvTraded %s, gearingRatio %s, availableFund %s, totalOptionCount %s, totalSpotCount %s, tradeDetailList %s, oldTradeDetailList %s, marginDetail %s, nreDetailMap %s, nreSummaryMap %s]", this.accountCode, this.customerName, this.marginLvTraded, this.gearingRatio, this.availableFund, this.totalOptionCount, this.totalSpotCount, this.tradeDetailList, this.oldTradeDetailList, this.marginDetail, this.nreDetailMap, this.nreSummaryMap);
    }
}
