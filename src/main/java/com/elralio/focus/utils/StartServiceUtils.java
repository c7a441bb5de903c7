/*
 * Starts the exported services of a fixed list of other apps, for those that are installed. It
 * skips any package that is absent or declares no services.
 */
package com.elralio.focus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class StartServiceUtils
{
	/**
	 * The family apps that the about screen offers.
	 */
	private static final String[] FAMILY_PACKAGES = {"com.elralio.hispeed", "com.elralio.weathertv",
			"com.elralio.albumsxk"};

	/**
	 * Starts, by explicit intents, the exported services that the installed family apps declare.
	 * With none of them installed nothing happens.
	 */
	public static void startOtherService(Context context)
	{
		for (String packageName : FAMILY_PACKAGES)
		{
			PackageInfo info;
			try
			{
				// Without GET_SERVICES, the returned info has no services array filled in.
				info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				continue;
			}
			if (info.services == null)
			{
				continue;
			}
			for (ServiceInfo service : info.services)
			{
				// Only exported services can be started from another app; starting any other would
				// throw a SecurityException here.
				if (service.exported)
				{
					context.startService(new Intent().setClassName(packageName, service.name));
				}
			}
		}
	}
}
