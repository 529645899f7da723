/*
 * Rebuilds LockScreenData objects from a parcel through its Parcel constructor and allocates typed
 * arrays for them.
 */
package com.uc.base.push.lockscreen;

import android.os.Parcel;
import android.os.Parcelable;

final class LockScreenDataCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        return new LockScreenData(in);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new LockScreenData[size];
    }
}
