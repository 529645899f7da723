/*
 * Holds a location snapshot with integer coordinates that default to -1 and optional place names.
 * It also offers a reversible string codec that M8-encodes UTF-8 bytes with the common key and
 * wraps the result in Base64.
 */
package com.uc.base.location;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.util.base.endecode.EndecodeUtil;

public final class UcLocation {
	public int latitude = -1;
	public int longitude = -1;
	public String country;
	public String city;
	public String district;
	public String street;
	public String province;

	/**
	 * Returns null for null input, for a null M8 result, or after any exception, which is passed
	 * to processFatalException.
	 */
	public static String encrypt(String str) {
		if (str != null) {
			try {
				byte[] bytes = M8EncryptionHandler.m8Encode(str.getBytes("UTF-8"),
						M8EncryptionHandler.COMMON_M8_KEY);
				if (bytes != null) {
					str = EndecodeUtil.base64Encode2String(bytes);
					return str;
				}
			} catch (Exception e) {
				ExceptionHandler.processFatalException(e);
			}
		}
		return null;
	}

	/**
	 * Undoes encrypt step by step (Base64 decode, M8 decode with the same key, UTF-8 read) and
	 * returns null in the same cases.
	 */
	public static String decrypt(String str) {
		if (str != null) {
			try {
				byte[] bytes = M8EncryptionHandler.m8Decode(EndecodeUtil.base64Decode(str),
						M8EncryptionHandler.COMMON_M8_KEY);
				if (bytes != null) {
					str = new String(bytes, "UTF-8");
					return str;
				}
			} catch (Exception e) {
				ExceptionHandler.processFatalException(e);
			}
		}
		return null;
	}

	@Override
	public final String toString() {
		return "latitude : " + latitude + " longtide : " + longitude + "\n province : "
				+ province + " city : " + city + " district : " + district;
	}
}
