/*
 * Exposes StructFormat.print publicly so code outside the package can print a Struct.
 */
package com.uc.base.data.core;

public class PublicStructFormatForTest extends StructFormat {
	private static final String PUBLIC_TAB = "    ";

	public static String print(Struct data) {
		return StructFormat.print(data);
	}
}
