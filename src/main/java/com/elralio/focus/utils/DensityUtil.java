/*
 * Converts sizes designed for a screen 1080 pixels high into dip or real pixels for the current
 * screen. Display size and density are read once into static fields on first use and shared by all
 * callers.
 */
package com.elralio.focus.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DensityUtil
{
	/**
	 * Zero means not yet read; both converters test Height against it before converting.
	 */
	public static int Width = 0;
	public static int Height = 0;
	public static int dpi = 0;

	/** 将以 1080p 为基准的像素值换算为当前屏幕的 dip */
	public static float px2dip41080p(Context context, float pxValue)
	{
		if (Height == 0)
		{
			initWindowInfo(context);
		}
		if (Height == 1080)
		{
			return (pxValue * 160) / dpi;
		}
		else
		{
			// Example: Height 720, dpi 320 and pxValue 42 give 42*160*720/(320*1080) = 14 dip.
			return (pxValue * 160 * Height / (dpi * 1080));
		}
	}

	/** 将以 1080p 为基准的像素值换算为当前屏幕的像素值 */
	public static int px41080p(Context context, float pxValue)
	{
		if (Height == 0)
		{
			initWindowInfo(context);
		}
		if (Height != 1080)
		{
			pxValue = Height * pxValue / 1080;
		}
		return (int) pxValue;
	}

	public static void initWindowInfo(Context context)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = wm.getDefaultDisplay();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mDisplay.getRealMetrics(mDisplayMetrics);
		dpi = mDisplayMetrics.densityDpi;
		Width = mDisplayMetrics.widthPixels;
		Height = mDisplayMetrics.heightPixels;
	}
}
