/*
 * Small package helpers: check whether a package is installed, hand an apk file to the system
 * installer, and start another app by its launch intent. Both starters add a new-task flag so that
 * any Context can be passed.
 */
package com.elralio.focus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class InstallUtils
{
	public static boolean isInstalled(Context context, String packageName)
	{
		try
		{
			// getPackageInfo throws NameNotFoundException for a package that is not installed;
			// that exception is the false answer.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Hands the apk file to the system installer.
	 */
	public static void installApp(Context context, String apkPath)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// A new task is needed when the context is not an Activity, such as the application or a
		// service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Starts the package's launch activity; a package without one is left alone.
	 */
	public static void startApp(Context context, String packageName)
	{
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
