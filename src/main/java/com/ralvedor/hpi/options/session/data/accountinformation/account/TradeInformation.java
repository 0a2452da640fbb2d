package com.ralvedor.hpi.options.session.data.accountinformation.account;

import android.os.Parcel;

/**
 * A TradeDetail that TradeInformationCreator rebuilds from a parcel. The parcel layout is the one
 * TradeDetail writes and reads.
 */
public class TradeInformation extends TradeDetail
{
	TradeInformation(Parcel pParcel)
	{
		super(pParcel);
	}
}
