package com.uc.infoflow.qiqu.business.audios.download;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio to download: its id and titles, the page url, the play uri and the parser that
 * resolves it. Crosses processes in a Bundle; the field order matches AudioBeanCreator.
 */
public final class AudioBean implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AudioBeanCreator();
    public String id;
    public String title;
    public String url;
    public Uri uri;
    public String albumId;
    public String albumTitle;
    public String umsId;
    public String parser;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeParcelable(uri, flags);
        dest.writeString(albumId);
        dest.writeString(albumTitle);
        dest.writeString(umsId);
        dest.writeString(parser);
    }
}
