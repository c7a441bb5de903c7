/*
 * Lazily opens one shared xUtils DbUtils for the database named by DB_NAME at version 1, with
 * transactions allowed, and returns that same instance on every later call.
 */
package com.elralio.focus.databases;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DbHelper {


    private static DbUtils instance;
    private static final int VERSION = 1;
    /**
     * Read only by the first getDbUtils call; changing it afterwards does not reopen the database.
     */
    public static String DB_NAME = "focus.db";

    /**
     * Synchronized so that two first calls at once cannot each create an instance.
     */
    public static synchronized DbUtils getDbUtils(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = DbUtils.create(context, DB_NAME, VERSION,
                new DbUtils.DbUpgradeListener() {

                    @Override
                    public void onUpgrade(DbUtils db, int oldVersion,
                            int newVersion) {
                    }
                });
        instance.configAllowTransaction(true);

        return instance;
    }
}
