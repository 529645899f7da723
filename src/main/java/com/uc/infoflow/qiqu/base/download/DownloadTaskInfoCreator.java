/*
 * Rebuilds a DownloadTaskInfo from a Parcel for DownloadTaskInfo.CREATOR by reading fields in the
 * exact order writeToParcel wrote them. Any mismatch in order or type shifts every later read.
 */
package com.uc.infoflow.qiqu.base.download;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadTaskInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // A fresh instance's defaults, such as method "GET" and state -1, are overwritten by the
        // reads below.
        DownloadTaskInfo obj = new DownloadTaskInfo();
        // sequence was written as an int and is narrowed back to short here.
        obj.sequence = (short) in.readInt();
        obj.url = in.readString();
        obj.referer = in.readString();
        obj.redirectUrl = in.readString();
        obj.filePath = in.readString();
        obj.fileName = in.readString();
        obj.method = in.readString();
        obj.source = in.readInt();
        obj.originUrl = in.readString();
        obj.threadNum = in.readByte();
        // Read with createByteArray to match the writeByteArray used for extraData.
        obj.extraData = in.createByteArray();
        obj.mimeType = in.readString();
        obj.state = in.readByte();
        obj.md5 = in.readString();
        obj.errCode = in.readInt();
        obj.cookie = in.readString();
        return obj;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DownloadTaskInfo[size];
    }
}
