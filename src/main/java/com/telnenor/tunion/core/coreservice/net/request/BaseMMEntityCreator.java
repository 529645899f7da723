/*
 * Parcelable creator for BaseMMEntity: createFromParcel goes through the Parcel constructor, and
 * newArray returns an array of the given size whose slots are all null.
 */
package com.telnenor.tunion.core.coreservice.net.request;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseMMEntityCreator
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

  public final BaseMMEntity createEntity(Parcel parcel)
  {
    return new BaseMMEntity(parcel);
  }

  public final BaseMMEntity[] createEntityArray(int size)
  {
    return new BaseMMEntity[size];
  }
}
