/*
 * Lets the Android Parcelable framework rebuild TradeDetail objects. createFromParcel passes the
 * parcel to the TradeDetail(Parcel) constructor, and newArray returns an array of the requested
 * size.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

import android.os.Parcel;
import android.os.Parcelable;

final class TradeDetailCreator implements Parcelable.Creator<TradeDetail>{

	@Override
	public TradeDetail createFromParcel(Parcel source) {
		return createTradeDetail(source);
	}

	@Override
	public TradeDetail[] newArray(int size) {
		return newTradeDetailArray(size);
	}

	public TradeDetail createTradeDetail(Parcel parcel) {
		return new TradeDetail(parcel);
	}

	public TradeDetail[] newTradeDetailArray(int size) {
		return new TradeDetail[size];
	}

}
