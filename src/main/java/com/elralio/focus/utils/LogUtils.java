/*
 * Logging front used across the package; every method body is empty, so the messages passed in,
 * such as JsonUtils' parse errors, produce no output.
 */
package com.elralio.focus.utils;

public class LogUtils
{

	private final static boolean isDebug = false;

	public static void e(final String msg)
	{
	}

	public static void e(Class<?> cla, String msg)
	{
	}

	public static void i(final String msg)
	{
	}

	public static void i(Class<?> cla, String msg)
	{
	}

	public static void w(final String msg)
	{
	}

	public static void w(Class<?> cla, String msg)
	{
	}

	public static void v(final String msg)
	{
	}

	public static void v(Class<?> cla, String msg)
	{
	}

	public static void d(final String msg)
	{
	}

	public static void d(Class<?> cla, String msg)
	{
	}
}
