/*
 * Tells whether a string is null or has length zero; a string of spaces is not empty.
 */
package com.zalmetia.util;

public final class MStringUtils
{
	private MStringUtils()
	{
	}

	public static boolean isStringNullOrEmpty(String value)
	{
		return value == null || value.length() == 0;
	}
}
