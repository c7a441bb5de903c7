/*
 * Gives three fixed text sizes, designed as 45, 35 and 25 px at 1080p, converted to dp through
 * DensityUtil and cached in static fields after first use. Custom sizes are converted again on
 * every call.
 */
package com.elralio.adsdk.utils;

import android.content.Context;

/**
 * 文字大小管理工具
 * @notice 所有的方法按1080P的比例返回对应的处理结果，对应的DP转换成像素的方法需要在此基础上进行修改
 */
public class FontUtils {
    /**
     * Zero means not yet computed, so a size that converts to 0 is recomputed on each call.
     */
    private static float largeFont = 0;
    private static float middleFont = 0;
    private static float smallFont = 0;

    /**
     * 获取文本大号尺寸
     * @param context
     * @return
     */
    public static float getLargeFont(Context context){
        if (largeFont == 0){
            largeFont = DensityUtil.px2dip41080p(context, 45);
        }
        return largeFont;
    }


    /**
     * 获取文本中号尺寸
     * @param context
     * @return
     */
    public static float getMiddleFont(Context context){
        if (middleFont == 0){
            middleFont = DensityUtil.px2dip41080p(context, 35);
        }
        return middleFont;
    }

    /**
     * 获取文本小号尺寸
     * @param context
     * @return
     */
    public static float getSmaillFont(Context context){
        if (smallFont == 0){
            smallFont = DensityUtil.px2dip41080p(context, 25);
        }
        return smallFont;
    }

    /**
     * 自定义
     * @param context
     * @param customSize
     * @return
     */
    public static float getCustomFont(Context context, float customSize){

        // Not cached, unlike the fixed sizes.
        return DensityUtil.px2dip41080p(context, customSize);
    }
}
