/*
 * Scales sizes laid out for a 1080-pixel-high screen to the actual display. It reads the display's
 * real height, width and density once into static fields, on the first call that finds the height
 * still zero.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DensityUtil {
	public static int Width = 0, Height = 0;
	public static int dpi = 0;

	public static float px2dip41080p(Context context, float px) {
		if (Height == 0)
			initWindowInfo(context);
		// With a 720-pixel height and 320 dpi, 30 px gives 30*160*720/(320*1080) = 10 dip.
		return Height == 1080 ? (px * 160 / dpi) : (px * 160 * Height / (dpi * 1080));
	}

	public static int px41080p(Context context, float px) {
		if (Height == 0)
			initWindowInfo(context);
		// With a 720-pixel height, 5 px scales to 3.33 and is truncated to 3.
		return (int) (Height == 1080 ? px : (Height * px / 1080));
	}

	public static void initWindowInfo(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = wm.getDefaultDisplay();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mDisplay.getRealMetrics(mDisplayMetrics);
		dpi = mDisplayMetrics.densityDpi;
		Width = mDisplayMetrics.widthPixels;
		Height = mDisplayMetrics.heightPixels;
	}

}
