/*
 * Collects written bytes in an array much like ByteArrayOutputStream, with two differences: it can
 * write into an array supplied by the caller, which it never grows, and refByteArray hands out the
 * internal array itself. count marks how many leading bytes are valid, so readers of refByteArray
 * must stop at size().
 */
package com.uc.base.data.core;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class QuakeByteArrayOutputStream extends OutputStream {
	protected int count;
	private byte buf[];
	// 是否使用外部传入的buf，使用时不扩容
	private boolean isRefBuf = false;

	public QuakeByteArrayOutputStream() {
		buf = new byte[32];
	}

	/**
	 * Writes begin at index 0 of refbuf. Writing past its end throws
	 * ArrayIndexOutOfBoundsException, because this mode never grows the buffer.
	 */
	public QuakeByteArrayOutputStream(byte[] refbuf) {
		buf = refbuf;
		isRefBuf = true;
	}

	@Override
	public synchronized void write(int b) {
		if (!isRefBuf) {
			ensureCapacity(count + 1);
		}
		buf[count] = (byte) b;
		count += 1;
	}

	@Override
	public synchronized void write(byte b[], int off, int len) {
		if ((off < 0) || (off > b.length) || (len < 0)
				|| ((off + len) - b.length > 0)) {
			throw new IndexOutOfBoundsException();
		}
		if (!isRefBuf) {
			ensureCapacity(count + len);
		}
		System.arraycopy(b, off, buf, count, len);
		count += len;
	}

	public synchronized void writeTo(OutputStream out) throws IOException {
		out.write(buf, 0, count);
	}

	/**
	 * Keeps the array and its contents; later writes overwrite them from index 0.
	 */
	public synchronized void reset() {
		count = 0;
	}

	public synchronized byte[] toByteArray() {
		byte newbuf[] = new byte[count];
		System.arraycopy(buf, 0, newbuf, 0, count);
		return newbuf;
	}

	/**
	 * 这里直接把buf数据暴露出去
	 */
	public synchronized byte[] refByteArray() {
		return buf;
	}

	public synchronized int size() {
		return count;
	}

	@Override
	public synchronized String toString() {
		return new String(buf, 0, count);
	}

	public synchronized String toString(String enc)
			throws UnsupportedEncodingException {
		return new String(buf, 0, count, enc);
	}

	/**
	 * Uses the deprecated String constructor, which puts hibyte in the high 8 bits of each char.
	 */
	@Deprecated
	public synchronized String toString(int hibyte) {
		return new String(buf, hibyte, 0, count);
	}

	/**
	 * Does nothing, so the stream stays usable after close.
	 */
	@Override
	public void close() {
	}

	private void ensureCapacity(int minCapacity) {
		// overflow-conscious code
		if (minCapacity - buf.length > 0)
			grow(minCapacity);
	}

	/**
	 * Increases the capacity to ensure that it can hold at least the number of
	 * elements specified by the minimum capacity argument.
	 * 
	 * @param minCapacity
	 *            the desired minimum capacity
	 */
	private void grow(int minCapacity) {
		// overflow-conscious code
		int newCapacity = buf.length << 1;
		// Doubling is used unless it still falls short, in which case the new size is twice the
		// needed size: a 32-byte buffer asked to hold 100 bytes grows to 200. A doubled length
		// that overflows becomes Integer.MAX_VALUE, and a negative minCapacity, caused by count +
		// len overflowing, raises OutOfMemoryError.
		if (newCapacity - minCapacity < 0)
			newCapacity = minCapacity << 1;
		if (newCapacity < 0) {
			if (minCapacity < 0) // overflow
				throw new OutOfMemoryError();
			newCapacity = Integer.MAX_VALUE;
		}
		buf = copyOf(buf, newCapacity);
	}

	private static byte[] copyOf(byte[] original, int newLength) {

		byte[] copy = new byte[newLength];
		System.arraycopy(original, 0, copy, 0,
				Math.min(original.length, newLength));
		return copy;
	}
}
