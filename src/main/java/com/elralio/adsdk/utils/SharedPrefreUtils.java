/*
 * Wraps one private preferences file, opened lazily on first use and shared by all methods. Every
 * key is lowercased on write and on read, so keys that differ only in case name the same entry.
 * Writers skip null or empty keys and save synchronously with commit. Readers check contains first
 * and return the caller's default, or a fixed fallback of "", false or -1, when the key is absent.
 */
package com.elralio.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Android SharedPreferences 操作封装 工具类 这是一个静态方法的集合
 */
public class SharedPrefreUtils {

    private static final String WHERE = "elralio_ad";

    /**
     * Opened once from the first caller's context; later calls reuse it whatever context they
     * pass.
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * 以文件的方式保存String
     */
    public static void putString(Context context, String key,
                                        String value) {
        // Null or empty keys are dropped silently, so nothing is stored.
        if (null == key || "".equals(key)) {
            return;
        }
        getSharedPreferences(context);
        try {
            // commit writes to disk on the calling thread before returning. Any exception is
            // printed and the value is lost.
            sharedPreferences.edit().putString(key.toLowerCase(), value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以喜爱设置存储Boolean类型
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putBoolean(Context context, String key,
                                        Boolean value) {
        if (null == key || "".equals(key)) {
            return;
        }
        getSharedPreferences(context);
        try {
            // A null Boolean fails when it is unboxed inside the try, so the exception is printed
            // and nothing is stored. The same holds for the Float, Integer and Long writers.
            sharedPreferences.edit().putBoolean(key.toLowerCase(), value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以喜爱设置存储Float类型
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putFloat(Context context, String key, Float value) {
        if (null == key || "".equals(key)) {
            return;
        }
        getSharedPreferences(context);
        try {
            sharedPreferences.edit().putFloat(key.toLowerCase(), value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以喜爱设置存储Int类型
     */
    public static void putInt(Context context, String key, Integer value) {
        if (null == key || "".equals(key)) {
            return;
        }
        getSharedPreferences(context);
        try {
            sharedPreferences.edit().putInt(key.toLowerCase(), value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 以喜爱设置存储Long类型
     */
    public static void putLong(Context context, String key, Long value) {
        if (null == key || "".equals(key)) {
            return;
        }
        getSharedPreferences(context);
        try {
            sharedPreferences.edit().putLong(key.toLowerCase(), value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以喜爱存储一组相关的设置
     */
    public static void putAll(Context context, Map<String, Object> map) {
        // A null or empty map returns without opening the file.
        if (map == null || map.size() <= 0) {
            return;
        }
        getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // All puts go into one editor and are saved by a single commit after the loop.
        for (String key : map.keySet()) {
            if (null == key || "".equals(key)) {
                continue;
            }
            try {
                // Every value is stored as a string: Integer 5 becomes "5" and null becomes
                // "null". Such keys must be read back with getString, because getInt on them
                // throws ClassCastException. Keys that differ only in case collapse into one
                // entry, and which value wins depends on map iteration order.
                editor.putString(key.toLowerCase(),
                        String.valueOf(map.get(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        editor.commit();
    }

    /**
     * 以喜爱设置获取String类型 默认空
     */
    public static String getString(Context context, String key) {
        getSharedPreferences(context);
        // Unlike the writers, readers do not guard the key, so a null key throws
        // NullPointerException at toLowerCase.
        if (sharedPreferences.contains(key.toLowerCase())) {
            // The empty default is returned both for a missing key and for a stored empty value,
            // so the two cannot be told apart here.
            return sharedPreferences.getString(key.toLowerCase(), "");
        } else {
            return "";
        }

    }

    /**
     * 以喜爱设置获取String类型
     */
    public static String getString(Context context, String key,
                                         String defValue) {
        getSharedPreferences(context);
        // A stored value of another type makes getString throw ClassCastException rather than
        // return defValue.
        if (sharedPreferences.contains(key.toLowerCase())) {
            return sharedPreferences.getString(key.toLowerCase(), defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 以喜爱设置获取Boolean类型
     */
    public static Boolean getBoolean(Context context, String key) {
        getSharedPreferences(context);
        if (sharedPreferences.contains(key.toLowerCase())) {
            return sharedPreferences.getBoolean(key.toLowerCase(), false);
        } else {
            return false;
        }
    }

    /**
     * 以喜爱设置获取Boolean类型
     *
     */
    public static Boolean getBoolean(Context context, String key,
                                           boolean defValue) {
        // defValue only applies when the key is absent, since contains was checked first.
        getSharedPreferences(context);
        if (sharedPreferences.contains(key.toLowerCase())) {
            return sharedPreferences.getBoolean(key.toLowerCase(), defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 以喜爱设置获取Float类型 默认-1
     */
    public static Float getFloat(Context context, String key) {
        getSharedPreferences(context);
        if (sharedPreferences.contains(key.toLowerCase())) {
            // A stored -1 and a missing key both yield -1, so the two cannot be told apart.
            return sharedPreferences.getFloat(key.toLowerCase(), (float) -1);
        } else {
            return (float) -1;
        }
    }

    /**
     * 以喜爱设置获取Float类型
     */
    public static Float getFloat(Context context, String key, Float defValue) {
        getSharedPreferences(context);
        if (sharedPreferences.contains(key.toLowerCase())) {
            return sharedPreferences.getFloat(key.toLowerCase(), defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 以喜爱设置获取Int类型 默认-1
     */
    public static Integer getInt(Context context, String key) {
        getSharedPreferences(context);
        if (sharedPreferences.contains(key.toLowerCase())) {
            // As with getFloat, -1 comes back both for a stored -1 and for a missing key.
            return sharedPreferences.getInt(key.toLowerCase(), -1);
        } else {
            return -1;
        }
    }

    /**
     * 以喜爱设置获取Int类型
     */
    public static Integer getInt(Context context, String key,
                                       Integer defValue) {
        getSharedPreferences(context);
        if (sharedPreferences.contains(key.toLowerCase())) {
            return sharedPreferences.getInt(key.toLowerCase(), defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 以喜爱设置获取Long类型 默认-1
     */
    public static Long getLong(Context context, String key) {
        getSharedPreferences(context);
        if (sharedPreferences.contains(key.toLowerCase())) {
            return sharedPreferences.getLong(key.toLowerCase(), (long) -1);
        } else {
            return (long) -1;
        }
    }

    /**
     * 以喜爱设置获取Long类型
     */
    public static Long getLong(Context context, String key, Long defValue) {
        getSharedPreferences(context);
        if (sharedPreferences.contains(key.toLowerCase())) {
            return sharedPreferences.getLong(key.toLowerCase(), defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 以喜爱获取所有的设置
     */
    public static Map<String, ?> getAll(Context context) {
        getSharedPreferences(context);
        // Keys in the returned map are the lowercased forms used for storage.
        return sharedPreferences.getAll();
    }

    /**
     * 以喜爱移除指定的设置
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        getSharedPreferences(context);
        // 存储时键名已转为小写
        sharedPreferences.edit().remove(key == null ? null : key.toLowerCase()).commit();
    }

    /**
     * Opens the "elralio_ad" file in MODE_PRIVATE on first use.
     */
    private static void getSharedPreferences(Context context) {
        if (null == sharedPreferences) {
            sharedPreferences = context.getSharedPreferences(WHERE,
                    Context.MODE_PRIVATE);
        }
    }

}
