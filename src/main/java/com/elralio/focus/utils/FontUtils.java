/*
 * Supplies text sizes in dip for 42, 28 and 22 pixel designs at 1080p, converting each once
 * through DensityUtil and caching it in a static field where 0 means not yet computed;
 * getCustomFont converts without caching.
 */
package com.elralio.focus.utils;

import android.content.Context;

public class FontUtils
{
	private static float fl = 0.0f;
	private static float fm = 0.0f;
	private static float fs = 0.0f;

	public static float getLargeFont(Context context)
	{
		if (fl == 0.0f)
		{
			fl = DensityUtil.px2dip41080p(context, 42.0f);
		}
		return fl;
	}

	public static float getMiddleFont(Context context)
	{
		if (fm == 0.0f)
		{
			fm = DensityUtil.px2dip41080p(context, 28.0f);
		}
		return fm;
	}

	public static float getSmaillFont(Context context)
	{
		if (fs == 0.0f)
		{
			fs = DensityUtil.px2dip41080p(context, 22.0f);
		}
		return fs;
	}

	public static float getCustomFont(Context context, float px)
	{
		return DensityUtil.px2dip41080p(context, px);
	}
}
