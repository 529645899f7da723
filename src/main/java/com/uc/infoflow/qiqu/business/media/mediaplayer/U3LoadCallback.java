package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an EpisodeDescribeID from a Parcel, in the order EpisodeDescribeID writes it.
 */
final class U3LoadCallback implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new EpisodeDescribeID(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new EpisodeDescribeID[size];
    }
}
