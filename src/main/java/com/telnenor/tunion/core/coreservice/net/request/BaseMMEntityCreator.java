package com.telnenor.tunion.core.coreservice.net.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator paired with the protected BaseMMEntity(Parcel) constructor, reachable here through
 * package access.
 */
final class BaseMMEntityCreator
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

  public final BaseMMEntity createEntity(Parcel paramParcel)
  {
    return new BaseMMEntity(paramParcel);
  }

  public final BaseMMEntity[] createEntityArray(int paramInt)
  {
    return new BaseMMEntity[paramInt];
  }
}
