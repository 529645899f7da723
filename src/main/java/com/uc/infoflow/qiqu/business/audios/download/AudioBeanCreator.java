/*
 * Rebuilds an AudioBean from a Parcel by reading its fields in a fixed order: id, title, url, the
 * Uri, album id, album title, umsId and parser.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

final class AudioBeanCreator implements
		Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		ClassLoader classLoader = getClass().getClassLoader();

		AudioBean bean = new AudioBean();
		bean.id = in.readString();
		bean.title = in.readString();
		bean.url = in.readString();
		// The Uri is read with this class's class loader; the read order must match the write
		// order exactly, or every later field gets the wrong value.
		bean.uri = ((Uri) in.readParcelable(classLoader));
		bean.albumId = in.readString();
		bean.albumTitle = in.readString();
		bean.umsId = in.readString();
		bean.parser = in.readString();
		return bean;
	}

	@Override
	public final Object[] newArray(int size) {
		return new AudioBean[size];
	}
}
