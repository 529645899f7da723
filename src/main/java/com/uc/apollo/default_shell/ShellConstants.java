package com.uc.apollo.default_shell;

public final class ShellConstants {
	public static final byte[] emptyBytes = new byte[0] ;
	public static final byte[] emptyBytesAlt = new byte[0] ;
}
