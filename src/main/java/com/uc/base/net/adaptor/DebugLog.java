/*
 * Builds a log line prefixed with the calling thread's name.
 */
package com.uc.base.net.adaptor;

public final class DebugLog
{
	public static void log(String msg)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(Thread.currentThread().getName()).append(" ").append(msg);
	}
}
