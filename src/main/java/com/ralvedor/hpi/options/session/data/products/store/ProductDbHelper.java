/*
 * Opens and holds the single product database, productData.db at schema version 1, and defines the
 * product table whose column order ProductDao.cursorToDetail reads by index.
 */
package com.ralvedor.hpi.options.session.data.products.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ProductDbHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase instance;

    private ProductDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static SQLiteDatabase getInstance(Context context) {
        // A handle that was closed elsewhere is replaced by a freshly opened one instead of being
        // returned.
        if(instance == null || !instance.isOpen()) {
            instance = (new ProductDbHelper(context, "productData.db", null, 1)).getWritableDatabase();
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE product (product_type TEXT NOT NULL, underlying TEXT NOT NULL, strategy TEXT NOT NULL, min_lot INTEGER, max_lot INTEGER, interval INTEGER, cut REAL, call REAL, cover REAL, digit INTEGER, allow_trade INTEGER, allow_order INTEGER, sort_order INTEGER, orderchk INTEGER, nopvolmultipler INTEGER, orderinc REAL, extrade REAL, spot_servers TEXT, priceMatrixhigh INTEGER, priceMatrixlow INTEGER, priceMatrixTenor TEXT, binpriceMatrixhigh REAL, binpriceMatrixlow REAL, binpriceMatrixTenor TEXT, upperPgt REAL, lowerPgt REAL, stdmaturity TEXT, stdexpiryDate TEXT, cutoff TEXT, cuttime TEXT, last_updated_date_time TEXT) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored products are gone
        // until ProductDao writes them again.
        database.execSQL("DROP TABLE IF EXISTS product");
        this.onCreate(database);
    }
}
