/*
 * Every logging method, with or without a class argument, has an empty body. Calls return at once
 * and the message goes nowhere.
 */
package com.elralio.adsdk.utils;

public class LogUtils {

    private static final boolean isDebug = false;

    public static void e(Class<?> clazz, String msg) {
    }

    public static void e(String msg) {
    }

    public static void i(Class<?> clazz, String msg) {
    }

    public static void i(String msg) {
    }

    public static void w(Class<?> clazz, String msg) {
    }

    public static void w(String msg) {
    }

    public static void v(Class<?> clazz, String msg) {
    }

    public static void v(String msg) {
    }

    public static void d(Class<?> clazz, String msg) {
    }

    public static void d(String msg) {
    }
}
