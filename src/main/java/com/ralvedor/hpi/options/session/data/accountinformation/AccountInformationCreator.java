/*
 * Parcelable factory that rebuilds an AccountInformation through its package-private Parcel
 * constructor and allocates typed arrays of it.
 */
package com.ralvedor.hpi.options.session.data.accountinformation;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountInformationCreator implements Parcelable.Creator<AccountInformation> {
    @Override
    public AccountInformation createFromParcel(Parcel parcel) {
        return new AccountInformation(parcel);
    }

    @Override
    public AccountInformation[] newArray(int size) {
        return new AccountInformation[size];
    }
}
