package com.alipay.security.mobile.module.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The Class SecurityUtils.
 * 工具方法集.
 */
public final class SecurityUtils {

	/**
	 * Gets the or default.
	 * 在map中取出key对应的值，如果没有则用默认值.
	 * @param map the map
	 * @param key the key
	 * @param defaultValue the default value
	 * @return or default
	 */
	public static String getOrDefault(Map map, String key, String defaultValue) {
		if (map != null) {
			String valueInMap = (String) map.get(key);
			if (valueInMap != null) {
				return valueInMap;
			}
		}
		return defaultValue;
	}

	/**
	 * Equals.
	 * 判断两个字符串是否相等.
	 * @param value1 the value1
	 * @param value2 the value2
	 * @return true, if successful
	 */
	public static boolean equals(String value1, String value2) {
		if (value1 == null) {
			return value2 == null;
		}
		return value1.equals(value2);
	}

	/**
	 * Checks if is blank.
	 * 判断字符串是否为空串,包含全是空格和\t\n等也认为是空串.
	 * @param value the value
	 * @return true, if is blank
	 */
	public static boolean isBlank(String value) {
		// Null, empty and whitespace-only strings such as " \t\n" all count as blank.
		if (value == null) {
			return true;
		}

		char[] charArray = value.toCharArray();
		if (charArray.length == 0) {
			return true;
		}

		for (char nextChar : charArray) {
			if (!Character.isWhitespace(nextChar)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Empty if blank.
	 * 如果字符串是空,则返回空串，否则返回原串.
	 * @param value the value
	 * @return the string
	 */
	public static String emptyIfBlank(String value) {
		return isBlank(value) ? "" : value;
	}

	/**
	 * Sha1 hex.
	 * 使用sha1算法计算摘要，输出16进制数.
	 * @param text the source string
	 * @return the hex digest, or null if the text is blank
	 */
	public static String sha1Hex(String text) {
		String result = null;
		try {
			// Blank text and any digest failure both give null.
			if (!isBlank(text)) {
				MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
				messageDigest.update(text.getBytes("UTF-8"));
				byte[] bytes = messageDigest.digest();

				StringBuilder sha1 = new StringBuilder();
				for (int i = 0; i < bytes.length; ++i) {
					// Each of the 20 digest bytes becomes two lowercase hex digits, 40 characters
					// in all; "%02x" prints negative bytes unsigned, so -1 gives "ff".
					sha1.append(String.format("%02x", bytes[i]));
				}
				result = sha1.toString();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * gzipBase64.
	 * gzip压缩，输出URL安全的base64编码.
	 * @param originalString 原始字符串.
	 * @return  base64编码的字符串.
	 */
	public static String gzipBase64(String originalString){
		String gzipBase64String = "";
		try {
			/* 写入原字符串长度(小端序) */
			byte[] lenArray = new byte[4];
			// The prefix is the UTF-16 char count, not the UTF-8 byte count: a 300-char string
			// gives 2C 01 00 00.
			byte[] tmpArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(originalString.length()).array();
			System.arraycopy(tmpArray, 0, lenArray, 0, 4);

			ByteArrayOutputStream byteOut = new ByteArrayOutputStream(originalString.length());
			GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
			gzipOut.write(originalString.getBytes("UTF-8"));
			// Closing the gzip stream writes its trailer; the bytes must be read only after this.
			gzipOut.close();
			byteOut.close();

			byte[] source = new byte[byteOut.toByteArray().length + 4];
			System.arraycopy(lenArray, 0, source, 0, 4);
			System.arraycopy(byteOut.toByteArray(), 0, source, 4, byteOut.toByteArray().length);

			// URL_SAFE uses '-' and '_' but still pads and wraps lines. Any failure, including
			// null input, returns an empty string.
			gzipBase64String = Base64.encodeToString(source, Base64.URL_SAFE);
		} catch (Exception e) {

		}
		return gzipBase64String;
	}
}
