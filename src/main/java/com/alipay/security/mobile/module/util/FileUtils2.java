/*
 * Reads a whole text file given its parent path and name: null if it does not exist, an empty
 * string if reading fails, otherwise the characters read.
 */
package com.alipay.security.mobile.module.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class FileUtils2 {

	public static String readFileText(String mParentFilePath, String mFileName) {
		String fileText = null;
		FileReader fileReader = null;
		try {
			File file = new File(mParentFilePath, mFileName);
			if (file.exists()) {
				char[] array = new char[(int) file.length()];
				fileReader = new FileReader(file);
				int length = 0;
				int count;
				// Loops because read may return fewer characters than asked; stops when the
				// byte-length-sized buffer is full or the stream ends.
				while (length < array.length && (count = fileReader.read(array, length, array.length - length)) > 0) {
					length += count;
				}
				fileText = String.valueOf(array, 0, length);
			}
		} catch (Exception e) {
			fileText = "";
			e.getMessage();
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException ignored) {
			}
		}
		return fileText;
	}

}
