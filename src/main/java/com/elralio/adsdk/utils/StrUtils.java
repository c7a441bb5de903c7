/*
 * Treats null, "" and the text "null" in any case as empty.
 */
package com.elralio.adsdk.utils;

import android.text.TextUtils;

public class StrUtils {
    public static boolean isEmpty(String str){
        if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("null")){
            return true;
        }
        return false;
    }
}
