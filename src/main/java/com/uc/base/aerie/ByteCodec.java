/*
 * Contract to decode or encode a byte-array slice, reporting failures as AerieException.
 */
package com.uc.base.aerie;

public interface ByteCodec {
    byte[] decode(byte[] data, int offset, int length) throws AerieException;

    byte[] encode(byte[] data, int offset, int length) throws AerieException;
}
