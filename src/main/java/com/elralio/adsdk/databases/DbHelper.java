/*
 * Builds one shared xUtils DbUtils on first request, for the file named by DB_NAME at VERSION 1
 * with transactions enabled. Every later call returns that same instance and ignores the Context
 * it is given.
 */
package com.elralio.adsdk.databases;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DbHelper {
    private static final int VERSION = 1;
    private static DbUtils instance;
    public static String DB_NAME = "hitutuad.db";

    /**
     * synchronized, so threads racing on the first call cannot each create their own instance.
     */
    public synchronized static DbUtils getDbUtils(Context context) {
        if (instance != null) {
            return instance;
        }
        // The listener ignores both version numbers, so raising VERSION runs no migration code
        // here.
        instance = DbUtils.create(context, DB_NAME, VERSION, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion,
                                  int newVersion) {
                // do nothing
            }
        });
        instance.configAllowTransaction(true);
        return instance;
    }

}
