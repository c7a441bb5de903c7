package com.elralio.adsdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * 一般的弹出 toast 方法
	 * @param context
	 * @param strMsg
	 */
	public static void showAnToast(Context context,String strMsg){
		// Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
	}
}
