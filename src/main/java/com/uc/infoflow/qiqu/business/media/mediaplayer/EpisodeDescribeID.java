/*
 * Identifies an episode by three int indexes and can be written to an Android Parcel or copied.
 * writeToParcel and the parcel constructor must keep the same field order (season, group, then
 * index), or values read back land in the wrong fields.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class EpisodeDescribeID implements Parcelable, Cloneable {
    public int seasonIndex;
    public int groupIndex;
    public int mIndex;

    public static final Parcelable.Creator CREATOR = new U3LoadCallback();

    public EpisodeDescribeID() {
    }

    /**
     * Object.clone copies field by field, which is a full copy here because every field is an int.
     */
    protected final EpisodeDescribeID copy() throws CloneNotSupportedException {
    	return (EpisodeDescribeID) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.seasonIndex);
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.mIndex);
    }

    private EpisodeDescribeID(Parcel src) {
        this.seasonIndex = src.readInt();
        this.groupIndex = src.readInt();
        this.mIndex = src.readInt();
    }

    /**
     * Forwards to the private parcel constructor and ignores b, which gives code in this package
     * access to that constructor.
     */
    EpisodeDescribeID(Parcel src, byte b) {
        this(src);
    }
}
