/*
 * Defines the contract for handlers that turn a byte array into an EncryptionData, plus that
 * holder, which carries the encoded body and builds a 16-byte header for it. exeEncode calls the
 * subclass's encode and then stamps the version byte into the result. The header begins with the
 * bytes 'u','c','m','d', followed by the version, compress, coding and key-type bytes at offsets 4
 * to 7; bytes 8 to 15 stay zero. The static parse methods read those same offsets back from a
 * received buffer and map any unknown code to NONE, so the numeric codes in the private setters
 * and in the parsers must stay in step.
 */
package com.uc.base.util.endecode;

import com.uc.base.util.endecode.EncryptionFactory.CompressType;
import com.uc.base.util.endecode.EncryptionFactory.EnCodingType;
import com.uc.base.util.endecode.EncryptionFactory.M8KeyType;

/**
 * <pre>
 * 概要: 编码处理协议基类
 *
 * 处理方式：
 *        encode
 * 内部类:
 *        EncryptionData
 */
public abstract class IEncryptionHandler {

    /**
     * 编码协议具体由各外观实现
     */
    protected abstract EncryptionData encode(byte[] data);

    /**
     * encode must return a non-null EncryptionData, because the version is written straight into
     * the private field, which the enclosing class can reach.
     */
    public EncryptionData exeEncode(byte ver, byte[] data) {
        EncryptionData edata = encode(data);
        edata.mVer = ver;
        return edata;
    }

    /**
     * <pre>
     * 概要: 加密数据
     * 内部类:
     *       no
     */
    public static class EncryptionData {

        /** ucmd head长度 */
        public final static int HEAD_LEN = 16;

        /**
         * Four-byte magic that getHeadData writes at offsets 0 to 3 and parseIsEncryptionData
         * checks for.
         */
        private final static byte[] UCMD_HEAD = {'u', 'c', 'm', 'd'};

        /**
         * Defaults to version 1 until exeEncode overwrites it; the three type bytes below default
         * to 0, so an untouched holder produces a header with version 1 and all codes 0.
         */
        private byte mVer = 1;

        private byte mCompressType = 0;

        private byte mCodingType = 0;

        private byte mCodingKeyType = 0;

        /** data为加密后的内容 */
        private byte[] mData = null;

        /**
         * Every CompressType, NONE included, is written as 0, which is the only compress code
         * parseCompressType recognises.
         */
        void setCompressType(CompressType type) {
            switch (type) {
                case NONE :
                default :
                    mCompressType = 0;
                    break;
            }
        }

        /**
         * Writes two independent header bytes, so the order of the two calls does not matter.
         */
        void setCodingType(EnCodingType codingType, M8KeyType codingKeyType) {
            setCodingType(codingType);
            setCodingKeyType(codingKeyType);
        }

        /** 设置加密后的内容 */
        void setData(byte[] data) {
            mData = data;
        }

        public byte getVer() {
            return mVer;
        }

        /**
         * Returns the array given to setData as-is, so changes made by the caller are seen by the
         * holder.
         */
        public byte[] getBodyData() {
            return mData;
        }

        public byte[] getHeadData() {
            // A new 16-byte array is built on each call; only offsets 0 to 7 are filled and the
            // rest keep Java's default of 0.
            byte[] headData = new byte[HEAD_LEN];

            headData[0] = UCMD_HEAD[0];
            headData[1] = UCMD_HEAD[1];
            headData[2] = UCMD_HEAD[2];
            headData[3] = UCMD_HEAD[3];

            headData[4] = mVer;

            headData[5] = mCompressType;

            headData[6] = mCodingType;

            headData[7] = mCodingKeyType;

            return headData;
        }

        // ///////////////////////////////////////////////////
        // /////////////////////////解析数据//////////////////////
        // ///////////////////////////////////////////////////
        /** 是否编码数据. */
        static boolean parseIsEncryptionData(byte[] data) {
            // The length test is strictly greater than HEAD_LEN, so a buffer of exactly 16 bytes
            // (a header with an empty body) is not treated as encoded.
            if (data.length > HEAD_LEN) {
                if (data[0] == UCMD_HEAD[0] && data[1] == UCMD_HEAD[1] && data[2] == UCMD_HEAD[2] && data[3] == UCMD_HEAD[3]) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Has no length check; a buffer shorter than five bytes throws, so call this only after
         * parseIsEncryptionData has returned true.
         */
        static byte parseCodingVer(byte[] data) {
            return data[4];
        }

        /** 解析压缩方式. */
        static CompressType parseCompressType(byte[] data) {
            CompressType compressType = CompressType.NONE;
            if (data.length > HEAD_LEN) {
                // Only code 0 is recognised, and every other byte also leaves the result as NONE;
                // buffers of 16 bytes or fewer skip the switch.
                switch (data[5]) {
                    case 0 :
                        compressType = CompressType.NONE;
                        break;
                    default :
                        break;
                }
            }
            return compressType;
        }

        /** 解析编码方式. */
        static EnCodingType parseCodingType(byte[] data) {
            EnCodingType codingType = EnCodingType.NONE;
            if (data.length > HEAD_LEN) {
                // Mirrors setCodingType: for example, a header byte 6 of 2 gives M9, and any value
                // outside 1 to 3 gives NONE.
                switch (data[6]) {
                    case 1 :
                        codingType = EnCodingType.M8;
                        break;
                    case 2 :
                        codingType = EnCodingType.M9;
                        break;
                    case 3 :
                        codingType = EnCodingType.M10;
                        break;
                    default :
                        codingType = EnCodingType.NONE;
                        break;
                }
            }
            return codingType;

        }

        /** 解析编码key方式. */
        static M8KeyType parseCodingKeyType(byte[] data) {
            M8KeyType codingKeyType = M8KeyType.NONE;

            if (data.length > HEAD_LEN) {
                // Mirrors setCodingKeyType: 1 gives COMMON, 2 INTER, 3 LOCAL, and anything else
                // gives NONE.
                switch (data[7]) {
                    case 1 :
                        codingKeyType = M8KeyType.COMMON;
                        break;
                    case 2 :
                        codingKeyType = M8KeyType.INTER;
                        break;
                    case 3 :
                        codingKeyType = M8KeyType.LOCAL;
                        break;
                    default :
                        codingKeyType = M8KeyType.NONE;
                        break;
                }
            }
            return codingKeyType;

        }

        private void setCodingType(EnCodingType codingtype) {
            // Maps the enum to the header code that parseCodingType reads back; for example, M10
            // becomes 3 and NONE or any other value becomes 0.
            int enCoding = 0;
            switch (codingtype) {
                case M8 :
                    enCoding = 1;
                    break;
                case M9 :
                    enCoding = 2;
                    break;
                case M10 :
                    enCoding = 3;
                    break;
                default :
                    enCoding = 0;
                    break;
            }
            mCodingType = (byte) enCoding;
        }

        private void setCodingKeyType(M8KeyType keytype) {
            int keyType = 0;
            switch (keytype) {
                case COMMON :
                    keyType = 1;
                    break;
                case INTER :
                    keyType = 2;
                    break;
                case LOCAL :
                    keyType = 3;
                    break;
                default :
                    keyType = 0;
                    break;
            }
            mCodingKeyType = (byte) keyType;
        }
    }

}
