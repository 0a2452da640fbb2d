package com.ralvedor.hpi.options.session.data.accountinformation.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A TradeDetail that TradeInformationCreator rebuilds from a parcel. The parcel layout is the one
 * TradeDetail writes and reads.
 */
public class TradeInformation extends TradeDetail
{
	public static final Parcelable.Creator	CREATOR		= new TradeInformationCreator();

	TradeInformation(Parcel pParcel)
	{
		super(pParcel);
	}
}
