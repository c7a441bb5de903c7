/*
 * Sizes a view from 1080p design pixels and applies or adds it with layout params of its parent's
 * type. Width and height go through DensityUtil.px41080p unless the matching isSystem flag marks
 * them as real pixels; the LayoutParamsSetter then adjusts the params before they are applied.
 * With a null setter nothing is changed.
 */
package com.elralio.focus.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutUtils
{

	/**
	 * Each holds the params most recently built for its layout type; they are static and shared by
	 * every call.
	 */
	private static RelativeLayout.LayoutParams rl_params;
	private static LinearLayout.LayoutParams ll_params;
	private static FrameLayout.LayoutParams fl_params;

	/**
	 * 设置View的新尺寸
	 * 
	 * @param isSystemWidth
	 *            是否有屏幕像素点的匹配
	 * @param isSystemHeight
	 *            是否有屏幕像素点的匹配
	 */
	public static void setViewNewParams(Context context, View view, boolean isSystemWidth,int width_px, boolean isSystemHeight, int height_px,
			LayoutParamsSetter paramsSetter)
	{
		// Pass the flag as true for MATCH_PARENT or WRAP_CONTENT: converted on a 720-high screen,
		// -1 becomes -1*720/1080 truncated to 0, while 300 becomes 200.
		int width =  isSystemWidth ? width_px :DensityUtil.px41080p(context,width_px);
		int height = isSystemHeight ? height_px : DensityUtil.px41080p(context,height_px);
		// The parent is tested for each of the three layout types in turn; a parent of any other
		// type leaves the view as it is.
		if (view.getParent() instanceof RelativeLayout)
		{
			if (paramsSetter != null)
			{
				rl_params = new RelativeLayout.LayoutParams(width,height);
				paramsSetter.setLayoutParams(rl_params);
				view.setLayoutParams(rl_params);
			}

		}
		if (view.getParent() instanceof LinearLayout)
		{
			if (paramsSetter != null)
			{
				ll_params = new LinearLayout.LayoutParams(width, height);
				paramsSetter.setLayoutParams(ll_params);
				view.setLayoutParams(ll_params);
			}
		}
		if (view.getParent() instanceof FrameLayout)
		{
			if (paramsSetter != null)
			{
				fl_params = new FrameLayout.LayoutParams(width, height);
				paramsSetter.setLayoutParams(fl_params);
				view.setLayoutParams(fl_params);
			}
		}
	}

	/**
	 * 非父容器的改变尺寸
	 */
	public static void setViewGetParams(Context context, View view, boolean isSystemWidth,int width_px, boolean isSystemHeight, int height_px,
			LayoutParamsSetter paramsSetter)
	{
		int width =  isSystemWidth ? width_px :DensityUtil.px41080p(context,width_px);
		int height = isSystemHeight ? height_px : DensityUtil.px41080p(context,height_px);
		if (paramsSetter != null)
		{
			// Reuses the view's current params, so it must already have some; fields other than
			// width and height, such as margins set earlier, are kept.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = width;
			params.height = height;
			paramsSetter.setLayoutParams(params);
			view.setLayoutParams(params);
		}
		
	}

	public static void addView(Context context, View parent, View view, boolean isSystemWidth,int width_px, boolean isSystemHeight, int height_px,
			LayoutParamsSetter paramsSetter)
	{
		int width =  isSystemWidth ? width_px :DensityUtil.px41080p(context,width_px);
		int height = isSystemHeight ? height_px : DensityUtil.px41080p(context,height_px);

		// Same type dispatch as setViewNewParams, but the view is added to parent with the new
		// params instead of having them set.
		if (parent instanceof RelativeLayout)
		{
			if (paramsSetter != null)
			{
				rl_params = new RelativeLayout.LayoutParams(width, height);
				paramsSetter.setLayoutParams(rl_params);
				((RelativeLayout) parent).addView(view, rl_params);
			}
		}
		if (parent instanceof LinearLayout)
		{
			if (paramsSetter != null)
			{
				ll_params = new LinearLayout.LayoutParams(width, height);
				paramsSetter.setLayoutParams(ll_params);
				((LinearLayout) parent).addView(view, ll_params);
			}
		}
		if (parent instanceof FrameLayout)
		{
			if (paramsSetter != null)
			{
				fl_params = new FrameLayout.LayoutParams(width, height);
				paramsSetter.setLayoutParams(fl_params);
				((FrameLayout) parent).addView(view, fl_params);
			}
		}
	}
}
