/*
 * Moves ProductDetail rows between the product table and memory. insertAll writes a list by trying
 * updateDetail for each detail and calling insertDetail only when no row matched, so rows written
 * through it stay one per product type, underlying and strategy even though the schema has no
 * unique constraint. loadAll reads every row through cursorToDetail and files it into a new
 * ProductSessionData. isEmpty lets a caller check for stored rows first.
 */
package com.ralvedor.hpi.options.session.data.products.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ralvedor.hpi.options.session.data.products.ProductSessionData;

import java.util.List;

public class ProductDao {
    private SQLiteDatabase database;
    private Context context;

    /**
     * The handle is ProductDbHelper's static database, opened only when none is open, so every
     * ProductDao in the process writes to the same one.
     */
    public ProductDao(Context context) {
        this.database = ProductDbHelper.getInstance(context);
        this.context = context;
    }

    /**
     * Reads columns by position, so indexes 0 to 30 depend on the query selecting all columns in
     * the order ProductDbHelper's CREATE TABLE declares them; adding or moving a column there
     * shifts every later index here.
     */
    ProductDetail cursorToDetail(Cursor cursor) {
        ProductDetail detail = new ProductDetail();
        detail.setProductType(cursor.getString(0));
        detail.setUnderlying(cursor.getString(1));
        detail.setStrategy(cursor.getString(2));
        detail.setMinLot(cursor.getInt(3));
        detail.setMaxLot(cursor.getInt(4));
        detail.setInterval(cursor.getInt(5));
        detail.setCut(cursor.getDouble(6));
        detail.setCall(cursor.getDouble(7));
        detail.setCover(cursor.getDouble(8));
        detail.setDigit(cursor.getInt(9));
        detail.setAllowTrade(cursor.getInt(10));
        detail.setAllowOrder(cursor.getInt(11));
        detail.setSortOrder(cursor.getInt(12));
        // orderchk is declared INTEGER, but SQLite keeps a value with a fraction as REAL, so
        // getDouble reads it back with its fraction.
        detail.setOrderChk(cursor.getDouble(13));
        detail.setNopvolMultiplier(cursor.getInt(14));
        detail.setOrderInc(cursor.getDouble(15));
        detail.setExRate(cursor.getDouble(16));
        detail.setSpotServers(cursor.getString(17));
        detail.setPriceMatrixHigh(cursor.getInt(18));
        detail.setPriceMatrixLow(cursor.getInt(19));
        detail.setPriceMatrixTenor(cursor.getString(20));
        detail.setBinPriceMatrixHigh(cursor.getDouble(21));
        detail.setBinPriceMatrixLow(cursor.getDouble(22));
        detail.setBinPriceMatrixTenor(cursor.getString(23));
        detail.setUpperPgt(cursor.getDouble(24));
        detail.setLowerPgt(cursor.getDouble(25));
        // The tenor map gets built by whichever of these two setters runs second, since
        // buildTenorMap waits until both comma-split lists hold entries.
        detail.setStdMaturity(cursor.getString(26));
        detail.setStdExpiryDate(cursor.getString(27));
        detail.setCutoff(cursor.getString(28));
        detail.setCutTime(cursor.getString(29));
        detail.setLastUpdatedDateTime(cursor.getString(30));
        return detail;
    }

    /**
     * Writes a new row without looking for an existing one. Keys must match the column names in
     * ProductDbHelper exactly, spelling included, or SQLite rejects the row.
     */
    void insertDetail(ProductDetail detail) {
        ContentValues values = new ContentValues();
        values.put("product_type", detail.getProductType());
        values.put("underlying", detail.getUnderlying());
        values.put("strategy", detail.getStrategy());
        values.put("min_lot", Integer.valueOf(detail.getMinLot()));
        values.put("max_lot", Integer.valueOf(detail.getMaxLot()));
        values.put("interval", Integer.valueOf(detail.getInterval()));
        values.put("cut", Double.valueOf(detail.getCut()));
        values.put("call", Double.valueOf(detail.getCall()));
        values.put("cover", Double.valueOf(detail.getCover()));
        values.put("digit", Integer.valueOf(detail.getDigit()));
        values.put("allow_trade", Integer.valueOf(detail.getAllowTrade()));
        values.put("allow_order", Integer.valueOf(detail.getAllowOrder()));
        values.put("sort_order", Integer.valueOf(detail.getSortOrder()));
        values.put("orderchk", Double.valueOf(detail.getOrderChk()));
        values.put("nopvolmultipler", Integer.valueOf(detail.getNopvolMultiplier()));
        values.put("orderinc", Double.valueOf(detail.getOrderInc()));
        // exRate is stored under the column extrade, which cursorToDetail reads back at index 16.
        values.put("extrade", Double.valueOf(detail.getExRate()));
        values.put("spot_servers", detail.getSpotServers());
        values.put("priceMatrixhigh", Integer.valueOf(detail.getPriceMatrixHigh()));
        values.put("priceMatrixlow", Integer.valueOf(detail.getPriceMatrixLow()));
        values.put("priceMatrixTenor", detail.getPriceMatrixTenor());
        values.put("binpriceMatrixhigh", Double.valueOf(detail.getBinPriceMatrixHigh()));
        values.put("binpriceMatrixlow", Double.valueOf(detail.getBinPriceMatrixLow()));
        values.put("binpriceMatrixTenor", detail.getBinPriceMatrixTenor());
        values.put("upperPgt", Double.valueOf(detail.getUpperPgt()));
        values.put("lowerPgt", Double.valueOf(detail.getLowerPgt()));
        values.put("stdmaturity", detail.getStdMaturity());
        values.put("stdexpiryDate", detail.getStdExpiryDate());
        values.put("cutoff", detail.getCutoff());
        values.put("cuttime", detail.getCutTime());
        values.put("last_updated_date_time", detail.getLastUpdatedDateTime());
        this.database.insert("product", null, values);
    }

    /**
     * Example: a list with two details sharing product type, underlying and strategy, and no such
     * row yet, gives one insert and then one update, leaving a single row with the second detail's
     * values. A null list throws NullPointerException.
     */
    public void insertAll(List details) {
        for(int index = 0; index < details.size(); ++index) {
            boolean updated = this.updateDetail((ProductDetail)details.get(index));
            if(!updated) {
                this.insertDetail((ProductDetail)details.get(index));
            }
        }

    }

    public boolean isEmpty() {
        // Selects every row only to count them; the cursor is closed before the result is
        // returned.
        Cursor cursor = this.database.query("product", null, null, null, null, null, null, null);
        boolean empty = cursor.getCount() <= 0;
        cursor.close();
        return empty;
    }

    /**
     * An empty table gives a ProductSessionData with no groups. When two rows share all three
     * keys, the later row's detail replaces the earlier one. putDetail takes type, strategy,
     * underlying, which is not the column order of type, underlying, strategy.
     */
    public ProductSessionData loadAll() {
        ProductSessionData data = new ProductSessionData();
        Cursor cursor = this.database.query("product", null, null, null, null, null, null, null);

        while(cursor.moveToNext()) {
            // Each cursorToDetail call builds a new ProductDetail from the same row; the first
            // three supply only the keys and the fourth is the object stored.
            data.putDetail(this.cursorToDetail(cursor).getProductType(), this.cursorToDetail(cursor).getStrategy(), this.cursorToDetail(cursor).getUnderlying(), this.cursorToDetail(cursor));
        }

        cursor.close();
        return data;
    }

    // Returns true when an existing row for the same product type, underlying and strategy was updated.
    boolean updateDetail(ProductDetail detail) {
        ContentValues values = new ContentValues();
        values.put("product_type", detail.getProductType());
        values.put("underlying", detail.getUnderlying());
        values.put("strategy", detail.getStrategy());
        values.put("min_lot", Integer.valueOf(detail.getMinLot()));
        values.put("max_lot", Integer.valueOf(detail.getMaxLot()));
        values.put("interval", Integer.valueOf(detail.getInterval()));
        values.put("cut", Double.valueOf(detail.getCut()));
        values.put("call", Double.valueOf(detail.getCall()));
        values.put("cover", Double.valueOf(detail.getCover()));
        values.put("digit", Integer.valueOf(detail.getDigit()));
        values.put("allow_trade", Integer.valueOf(detail.getAllowTrade()));
        values.put("allow_order", Integer.valueOf(detail.getAllowOrder()));
        values.put("sort_order", Integer.valueOf(detail.getSortOrder()));
        values.put("orderchk", Double.valueOf(detail.getOrderChk()));
        values.put("nopvolmultipler", Integer.valueOf(detail.getNopvolMultiplier()));
        values.put("orderinc", Double.valueOf(detail.getOrderInc()));
        values.put("extrade", Double.valueOf(detail.getExRate()));
        values.put("spot_servers", detail.getSpotServers());
        values.put("priceMatrixhigh", Integer.valueOf(detail.getPriceMatrixHigh()));
        values.put("priceMatrixlow", Integer.valueOf(detail.getPriceMatrixLow()));
        values.put("priceMatrixTenor", detail.getPriceMatrixTenor());
        values.put("binpriceMatrixhigh", Double.valueOf(detail.getBinPriceMatrixHigh()));
        values.put("binpriceMatrixlow", Double.valueOf(detail.getBinPriceMatrixLow()));
        values.put("binpriceMatrixTenor", detail.getBinPriceMatrixTenor());
        values.put("upperPgt", Double.valueOf(detail.getUpperPgt()));
        values.put("lowerPgt", Double.valueOf(detail.getLowerPgt()));
        values.put("stdmaturity", detail.getStdMaturity());
        values.put("stdexpiryDate", detail.getStdExpiryDate());
        values.put("cutoff", detail.getCutoff());
        values.put("cuttime", detail.getCutTime());
        values.put("last_updated_date_time", detail.getLastUpdatedDateTime());
        String whereClause = "product_type=? and underlying=? and strategy = ?";
        // String.valueOf turns a null key into the text "null" rather than passing a null argument
        // to the query.
        String[] whereArgs = new String[]{String.valueOf(detail.getProductType()), String.valueOf(detail.getUnderlying()), String.valueOf(detail.getStrategy())};
        // Stays -1 when update throws, so the method returns false and insertAll then tries an
        // insert for the same detail.
        int updatedRows = -1;

        try {
            updatedRows = this.database.update("product", values, whereClause, whereArgs);
        } catch (SQLException ignored) {
        }

        // update returns how many rows matched; with duplicate rows already stored this can exceed
        // one, and all of them get the new values.
        return updatedRows > 0;
    }
}
