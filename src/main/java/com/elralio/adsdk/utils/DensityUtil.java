/*
 * Scales sizes designed for a 1080-pixel-high screen to the current device. It reads display
 * height and density once from the default display and caches them in static fields that both
 * conversion methods share.
 */
package com.elralio.adsdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DensityUtil {

    public static int Height=0;//屏幕像素高度
    public static int Width=0;//屏幕像素宽度度
    public static int dpi=0;//屏幕像素密度

    /**
     * 在1080P的情况下将实际像素单位转为密度像素单位(占位)
     * @see  此方法为dp,sp专项返回使用
     * @param context
     * @param dpValue 数值的大小
     * @return float密度像素值
     */
    public static float px2dip41080p(Context context, float dpValue){
        // Height 0 means the values are not yet read. After the first read the cached values are
        // reused, so later display changes are not picked up.
        if(Height==0){
            initWindowInfo(context);
        }
        float fontPix=dpValue;
        if(Height==1080){
            fontPix=dpValue*160/dpi;
        }
        else{
            // Example: a value of 45 on a 2160-high, 480 dpi screen gives 45*160*2160/(480*1080) =
            // 30 dp. At height 1080 the first branch gives 45*160/480 = 15.
            fontPix=dpValue*160*Height/(dpi*1080);
        }
        return fontPix;
    }

    /**
     * 在1080P的情况下将实际像素单位像素转为实际像素单位(占位)
     * @see  此方法为图像的纯像素提供
     * @param context
     * @param pxValue 数值的大小
     * @return int实际像素值
     */
    public static int px41080p(Context context,float pxValue){
        if(Height==0){
            initWindowInfo(context);
        }
        float fontPix=pxValue;
        if(Height==1080){
            return (int)pxValue;
        }
        // Example: 45 on a 720-high screen gives 720*45/1080 = 30. The int cast drops any
        // fraction.
        fontPix=(Height*pxValue)/1080;
        return (int)fontPix;
    }

    public static void initWindowInfo(Context context){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display mDisplay = wm.getDefaultDisplay();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // Real metrics cover the full display, including the areas taken by system bars.
        mDisplay.getRealMetrics(mDisplayMetrics);
        dpi=mDisplayMetrics.densityDpi;
        Width=mDisplayMetrics.widthPixels;
        Height=mDisplayMetrics.heightPixels;
    }
}
