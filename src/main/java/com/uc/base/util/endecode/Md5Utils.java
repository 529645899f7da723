/*
 * Computes MD5 digests with java.security.MessageDigest over files, strings, streams and byte
 * arrays, and formats digests as hex. The file and string variants pass the 16-byte digest through
 * byteToHexString, while encode uses DigestUtils.encodeHexString. Most failures are caught inside:
 * the digest methods return null, and encode returns "".
 */
package com.uc.base.util.endecode;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 此类提供计算MD5值的方法
 *
 */
public class Md5Utils {

	/**
	 * 将字节数组转换为十六进制字符串
	 *
	 * @param byteArr
	 *            需要转换的字节
	 * @return 十六进制字符串，数组为空时返回null
	 */
	public static String byteToHexString(byte[] byteArr) {
		String res = null;
		// Null or empty input gives null, not an empty string.
		if (byteArr != null && byteArr.length > 0) {
			StringBuffer md5StrBuff = new StringBuffer(byteArr.length * 2);
			for (int i = 0; i < byteArr.length; i++) {
				// Masking with 0xff treats the byte as unsigned, and values below 0x10 get a
				// leading "0", so each byte is two lowercase hex digits; for example, (byte) -1
				// becomes 255, "ff", and 0x0A becomes "0a".
				if ((byteArr[i] & 0xff) < 0x10)
					md5StrBuff.append("0");
				md5StrBuff.append(Long.toString(byteArr[i] & 0xFF, 16));
			}
			res = md5StrBuff.toString();
		}
		return res;
	}

	/**
	 * 计算文件的MD5值
	 *
	 */
	public static String getMD5(File infile) {
		String res = null;
		if (infile != null) {
			InputStream fis = null;
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				fis = new FileInputStream(infile);
				byte[] dataBytes = new byte[8192];
				int nread = 0;
				// Reads in 8 KB chunks until read returns -1, so large files are hashed without
				// loading them whole.
				while ((nread = fis.read(dataBytes)) != -1) {
					md.update(dataBytes, 0, nread);
				}
				byte[] mdbytes = md.digest();
				// A 16-byte MD5 digest becomes a 32-character hex string; any exception above
				// leaves res null.
				res = byteToHexString(mdbytes);
			} catch (FileNotFoundException fnfe) {
			} catch (IOException ioe) {
			} catch (Throwable t) {
			} finally {
				IoUtils.safeClose(fis);
			}
		}
		return res;
	}

	/**
	 * 计算字符串的MD5值
	 *
	 * @param resource
	 *            需要计算的字符串
	 * @return 返回MD5的十六进制字符串
	 */
	public static String getMD5(String resource) {
		String res = null;
		if (resource != null) {
			try {
				// getBytes() uses the platform default charset, so the same string can hash
				// differently from encode, which uses UTF-8.
				byte[] dataBytes = resource.getBytes();
				MessageDigest eDigest = MessageDigest.getInstance("MD5");
				eDigest.update(dataBytes);
				res = byteToHexString(eDigest.digest());
			} catch (Exception e) {
			}
		}
		return res;
	}

	/**
	 * 计算字节流的MD5值
	 *
	 * @param inputStream
	 *            需要计算的字节流
	 * @return MD5摘要
	 */
	public static byte[] getMD5(InputStream inputStream) {
		byte[] res = null;
		try {
			// The stream is read to its end but not closed here; closing it is left to the caller.
			if (inputStream != null) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				if (md != null) {
					byte[] dataBytes = new byte[8192];
					int nread = 0;
					while ((nread = inputStream.read(dataBytes)) != -1) {
						md.update(dataBytes, 0, nread);
					}
					byte[] mdbytes = md.digest();
					res = mdbytes;
				}
			}
		} catch (Exception e) {
			ExceptionHandler.processSilentException(e);
		}
		return res;
	}

	/**
	 * 计算字节数组的MD5值
	 *
	 * @param byteArr
	 *            需要计算的字节数组
	 * @return MD5摘要
	 */
	public static byte[] getMD5(byte[] byteArr) {
		byte[] res = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Any exception, including one from a null array, is swallowed, and null is returned.
			md.update(byteArr);
			res = md.digest();
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * MD5摘要
	 *
	 * @param pPwd
	 *            源字符串
	 * @return 摘要的十六进制字符串
	 */
	public static String encode(String pPwd) {
		String resultPwd = "";

		try {
			// MessageDigest algorithm names are case-insensitive, so "md5" selects the same
			// algorithm as "MD5".
			MessageDigest md = MessageDigest.getInstance("md5");
			// 还原成字节数组
			byte bytes[] = pPwd.getBytes("utf-8");

			// 加密
			byte[] bytesResult = md.digest(bytes);

			// 回归成字符串
			resultPwd = DigestUtils.encodeHexString(bytesResult);
			
			// The success path returns from inside the try; either caught exception falls through
			// to return "", while a null pPwd throws a NullPointerException that is not caught
			// here.
			return resultPwd;
		} catch (NoSuchAlgorithmException e) {
			ExceptionHandler.processSilentException(e);
		} catch (UnsupportedEncodingException e) {
			ExceptionHandler.processSilentException(e);
		}
		return "";
	}
}
