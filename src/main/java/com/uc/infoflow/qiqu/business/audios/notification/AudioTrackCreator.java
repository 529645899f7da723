/*
 * Parcelable creator that rebuilds AudioTrack objects from a Parcel and allocates typed AudioTrack
 * arrays for unparceling.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioTrackCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AudioTrack(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AudioTrack[i];
    }

}
