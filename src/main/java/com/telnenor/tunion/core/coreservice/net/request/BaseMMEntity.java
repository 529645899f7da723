/*
 * Keeps three strings that go through a Parcel in the order value1, value2, value3; the protected
 * Parcel constructor reads them in that order, and subclasses such as AliMMEntity read and write
 * their own fields after these.
 */
package com.telnenor.tunion.core.coreservice.net.request;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMMEntity implements Parcelable {

    public String value1 = "";
    public String value2 = "";
    public String value3 = "";
    public static final Parcelable.Creator CREATOR = new BaseMMEntityCreator();

    public BaseMMEntity() {
    }

    // No-op hook for subclasses
    public void reset() {
    }

    protected BaseMMEntity(Parcel parcel) {
        value1 = parcel.readString();
        value2 = parcel.readString();
        value3 = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(value1);
        parcel.writeString(value2);
        parcel.writeString(value3);
    }


}
