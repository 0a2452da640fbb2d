/*
 * Lets the Android Parcelable framework rebuild TradeInformation objects. createFromParcel passes
 * the parcel to the TradeInformation(Parcel) constructor.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

import android.os.Parcel;
import android.os.Parcelable;

final class TradeInformationCreator implements Parcelable.Creator<TradeInformation>{

	@Override
	public TradeInformation createFromParcel(Parcel source) {
		return createTradeInformation(source);
	}

	@Override
	public TradeInformation[] newArray(int size) {
		return newTradeInformationArray(size);
	}

	public TradeInformation createTradeInformation(Parcel parcel) {
		return new TradeInformation(parcel);
	}

	/**
	 * Every slot of the new array starts null; the framework fills them afterwards.
	 */
	public TradeInformation[] newTradeInformationArray(int size) {
		return new TradeInformation[size];
	}

}
