/*
 * Defines the read side of a connection: status line, headers by name or by index, an error code
 * and body streams, with close inherited from Connection.
 */
package com.uc.infoflow.qiqu.base.download.net;

import java.io.DataInputStream;
import java.io.InputStream;

public abstract interface Response extends Connection {
	public abstract long getDate();

	public abstract String getEncoding();

	/**
	 * Negative values describe failures; HttpConnectionImpl sets -1, -2, -3, -4, -5 or -127 and 0
	 * on success.
	 */
	public abstract short getErrorCode();

	public abstract long getExpiration();

	public abstract String getHeaderField(int index);

	public abstract String getHeaderField(String name);

	public abstract long getHeaderFieldDate(String name, long defaultValue);

	public abstract int getHeaderFieldInt(String name, int defaultValue);

	public abstract String getHeaderFieldKey(int index);

	public abstract int getHeaderSize();

	public abstract long getLastModified();

	public abstract int getResponseCode();

	public abstract String getResponseMessage();

	public abstract DataInputStream openDataInputStream();

	public abstract InputStream openInputStream();
}
