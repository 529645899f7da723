/*
 * createFromParcel and newArray return Object to fit the raw Parcelable.Creator interface and
 * forward to the typed createEntity and createEntityArray; the array comes back with every slot
 * null.
 */
package com.telnenor.tunion.core.coreservice.net.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that rebuilds an AliMMEntity from a parcel written by its writeToParcel.
 */
final class AliMMEntityCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return createEntity(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return createEntityArray(size);
  }

  public final AliMMEntity createEntity(Parcel parcel)
  {
    return new AliMMEntity(parcel);
  }

  public final AliMMEntity[] createEntityArray(int size)
  {
    return new AliMMEntity[size];
  }
}
