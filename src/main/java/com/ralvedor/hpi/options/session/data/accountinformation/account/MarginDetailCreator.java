/*
 * Rebuilds MarginDetail objects from a Parcel via MarginDetail's Parcel constructor and allocates
 * MarginDetail arrays of the requested size, whose slots start null; the raw Creator methods
 * forward to these typed helpers.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

import android.os.Parcel;
import android.os.Parcelable;

final class MarginDetailCreator implements Parcelable.Creator
{
	public MarginDetail createMarginDetail(Parcel pParcel)
	{
		return new MarginDetail(pParcel);
	}

	public MarginDetail[] newMarginDetailArray(int pCapacity)
	{
		return new MarginDetail[pCapacity];
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		return createMarginDetail(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newMarginDetailArray(size);
	}
}
