/*
 * Parses a dispatcher reply, which begins with an 8-byte header followed by an M8-encoded body.
 * The header holds a 2-byte big-endian tag length that must be 4, a 4-byte type that must read
 * "data" in any case, and a 2-byte big-endian body length that must be positive. The decoded body
 * is a run of key/value pairs, each string preceded by a 2-byte length and read as ISO-8859-1. The
 * pairs are copied into data only when the whole body parses. Any failed check returns false and
 * leaves data unchanged.
 */
package com.uc.business.dispatcher;

import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.IBusinessResponse;
import com.uc.util.base.log.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;

/**
 * 调度请求返回
 *
 */
public final class DispatcherResponse implements IBusinessResponse {
    
    /**
     * 返回数据
     */
    HashMap data = new HashMap();
    
    /* (non-Javadoc)
     * @see com.uc.business.IBusinessResponse#deserialize(byte[])
     */
    public final boolean deserialize(byte[] dat){
        boolean result = false;
        
        do {
            // 解码头部校验
            if (dat.length < 8) {
                break;
            }
            
            // Bytes 0x00 0x04 give (0 << 8) | 4 = 4. The & 0xff masks stop negative bytes from
            // being sign-extended.
            final int infoLen = ((dat[0] & 0xff) << 8) | (dat[1] & 0xff);
            // 头部错误
            if (4 != infoLen) {
                break;
            }
            // 数据类型错误
            String infoType = new String(dat, 2, 4).toLowerCase();
            if (!"data".equals(infoType)) {
                break;
            }
            // Bytes 0x01 0x2C give 256 + 44 = 300. This value is checked only for being positive;
            // the decoder is given every byte from offset 8 onward.
            final int srcLength = ((dat[6] & 0xff) << 8) | (dat[7] & 0xff);
            // 数据长度错误
            if (srcLength <= 0) {
                break;
            }
            // 解密错误
            byte[] decData = M8EncryptionHandler.m8Decode(dat, 8, M8EncryptionHandler.COMMON_M8_KEY);
            // A null result means the body could not be decoded, and it is treated as a failed
            // reply.
            if (decData == null) {
                break;
            }
            DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(decData));
            
            // 解析字段
            HashMap map = new HashMap();
            try {
                while (true) {
                    // The loop ends cleanly only when no bytes remain. A pair cut off midway
                    // throws EOFException, and readShort is signed, so a length above 32767
                    // becomes negative and throws NegativeArraySizeException.
                    if (dataIn.available() <= 0) {
                        break;
                    }
                    // key
                    byte[] keyBytes = new byte[dataIn.readShort()];
                    dataIn.readFully(keyBytes);
                    String key = new String(keyBytes, "ISO-8859-1");

                    // value
                    byte[] valueBytes = new byte[dataIn.readShort()];
                    dataIn.readFully(valueBytes);
                    String value = new String(valueBytes, "ISO-8859-1");

                    // Empty keys are skipped. Keys are lower-cased, so "Server" and "server" map
                    // to the same entry, and the later pair wins.
                    if (!StringUtils.isEmpty(key)) {
                        map.put(key.toLowerCase(), value);
                    }
                }
            } catch (NegativeArraySizeException e) {
                Log.e("gzm_dispatcher_DispatcherResponse", "decode error", e);
                break;
            } catch (EOFException e) {
                Log.e("gzm_dispatcher_DispatcherResponse", "decode error", e);
                break;
            } catch (IOException e) {
                Log.e("gzm_dispatcher_DispatcherResponse", "decode error", e);
                break;
            }
            
            // 数据回填
            data.putAll(map);
            
            // The pairs from a good reply are added to any entries already in data, and the method
            // reports success.
            result = true;
        }while(false);
        
        return result;
    }
}
