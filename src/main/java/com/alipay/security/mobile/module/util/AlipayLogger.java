package com.alipay.security.mobile.module.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 日志写入工具.
 *
 *  
 */

public final class AlipayLogger {
	/**
	 * 日志保存的目录路径.
	 */
	private static String logDir = "";
	/**
	 * 日志保存的文件名.
	 */
	private static String logFileName = "";
	/**
	 * 日志前缀.
	 */
	private static String logHeader = "";


	/**
	 * Write log lines.
	 * 日志写入操作，加锁.
	 * @param messages the log lines
	 */
	private static synchronized void writeLogLines(List<String> messages) {
		// Nothing is written until setLogLocation has given a non-blank file name and header.
		if (SecurityUtils.isBlank(logFileName) || SecurityUtils.isBlank(logHeader)) {

			return;
		}
		// Each call writes one line: the header, then ", " before every message, then a newline.
		StringBuffer messageBuffer = new StringBuffer();
		messageBuffer.append(logHeader);
		for(String message : messages) {
			messageBuffer.append(", " + message);
		}
		messageBuffer.append("\n");

		try {
			File destination = new File(logDir);
			// The directory and file are created on first write if missing.
			if (!destination.exists()) {
				destination.mkdirs();
			}
			File logIn = new File(logDir, logFileName);
			if (!logIn.exists()) {
				logIn.createNewFile();
			}

			FileWriter writer;
			// The file is kept at 50 * 1024 = 51200 chars at most: a line that would pass that
			// limit replaces the whole file instead of being appended.
			if (logIn.length() + messageBuffer.length() <= 50 * 1024) {
				writer = new FileWriter(logIn, true);
			} else {
				writer = new FileWriter(logIn);
			}

			try {
				writer.write(messageBuffer.toString());
				writer.flush();
			} finally {
				writer.close();
			}

		} catch (Exception e) {
			// Write failures are dropped so logging never throws to its caller.
			e.toString();
		}
	}

	/**
	 * Log exception.
	 * 记录异常，会写入栈信息.
	 * @param e 异常.
	 */
	public static synchronized void logException(Throwable e) {
		List<String> logLines = new ArrayList<String>();
		logLines.add(stackTraceToString(e));
		writeLogLines(logLines);
	}

	/**
	 * Stack trace to string.
	 * 将异常堆栈转化为字符串.
	 * @param t 异常.
	 * @return the string
	 */
	public static String stackTraceToString(Throwable t) {
		String traceStr = "";
		// A null throwable gives an empty string.
		if (null != t) {
			StringWriter strWriter = new StringWriter();
			PrintWriter prtWriter = new PrintWriter(strWriter);
			t.printStackTrace(prtWriter);
			traceStr = strWriter.toString();
		}
		return traceStr;
	}

	/**
	 * Log message.
	 * 记录一条信息.
	 * @param message 提示信息.
	 */
	public static synchronized void logMessage(String message) {
		List<String> logLines = new ArrayList<String>();
		logLines.add(message);
		writeLogLines(logLines);
	}

	/**
	 * Sets the log location.
	 * 设置日志位置.
	 * @param logDir 要保存文件所在的文件夹名.
	 * @param logFileName 要保存的文件名.
	 * @param logHeader 日志前缀.
	 */
	public static synchronized void setLogLocation(String logDir, String logFileName, String logHeader) {
		AlipayLogger.logDir = logDir;
		AlipayLogger.logFileName = logFileName;
		AlipayLogger.logHeader = logHeader;
	}

}
