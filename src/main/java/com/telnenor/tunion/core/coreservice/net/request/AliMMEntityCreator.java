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
  public final Object createFromParcel(Parcel paramParcel)
  {
    return createEntity(paramParcel);
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return createEntityArray(paramInt);
  }

  public final AliMMEntity createEntity(Parcel paramParcel)
  {
    return new AliMMEntity(paramParcel);
  }

  public final AliMMEntity[] createEntityArray(int paramInt)
  {
    return new AliMMEntity[paramInt];
  }
}
