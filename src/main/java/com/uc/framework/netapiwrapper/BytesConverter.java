/*
 * Turns response bytes plus a byte count into a parsed object; NetRequest treats a null result or
 * a throw as PARSE_ERROR.
 */
package com.uc.framework.netapiwrapper;

/**
 * 把Http response中的字节数组数据转为java对象
 */
public interface BytesConverter {

    Object convert(byte[] data, int size);
}
