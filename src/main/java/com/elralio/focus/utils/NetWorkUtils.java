/*
 * Answers two questions about the device's active network through ConnectivityManager. Both return
 * false when there is no active network or no manager.
 */
package com.elralio.focus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils
{
	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkConnected(Context context)
	{
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * True when the active network is there and available, connected or connecting.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isAvailable();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and both checks read that
		// as false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
