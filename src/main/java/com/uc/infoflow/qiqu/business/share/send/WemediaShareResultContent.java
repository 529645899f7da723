package com.uc.infoflow.qiqu.business.share.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of sharing to one platform, as a share sent "by bucket" to several platforms reports
 * it back (action_local_share broadcast, MSG_SHARE_RESULT).
 */
public final class WemediaShareResultContent implements Parcelable {
    public boolean isSuccess;

    public WemediaShareResultContent() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(isSuccess ? 1 : 0);
    }

    public static final Parcelable.Creator<WemediaShareResultContent> CREATOR = new Parcelable.Creator<WemediaShareResultContent>() {
        @Override
        public WemediaShareResultContent createFromParcel(Parcel parcel) {
            WemediaShareResultContent content = new WemediaShareResultContent();
            content.isSuccess = parcel.readInt() != 0;
            return content;
        }

        @Override
        public WemediaShareResultContent[] newArray(int size) {
            return new WemediaShareResultContent[size];
        }
    };
}
