/*
 * Rebuilds Account objects from a Parcel through Account's Parcel constructor and sizes Account
 * arrays; the Parcelable.Creator methods just forward to the typed helpers.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountCreator implements Parcelable.Creator
{
	public Account createAccount(Parcel pParcel)
	{
		return new Account(pParcel);
	}

	public Account[] newAccountArray(int pCapacity)
	{
		return new Account[pCapacity];
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		return createAccount(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newAccountArray(size);
	}
}
