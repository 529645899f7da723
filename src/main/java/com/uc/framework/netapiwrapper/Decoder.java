/*
 * Optional first stage on response bytes; the length of its output replaces the byte count passed
 * on to parsing.
 */
package com.uc.framework.netapiwrapper;

/**
 * 对Http response中的字节数组进行解码（解密，解压缩等）
 */
public interface Decoder {

    byte[] decode(byte[] data, int size);
}
