/*
 * Stands in for the app's Application class under tests, so that every test's start-up builds the
 * database, preference and image-loader singletons again.
 */
package com.elralio.focus;

import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.focus.databases.DbHelper;
import com.elralio.focus.databases.utils.DBOperateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric keeps the app's static singletons from one test to the next, each pointing at the
 * previous test's files: drop them, then start the app as usual.
 */
public class TestFocusApplication extends FocusApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DBOperateUtils.class, "dbUtils", null);
        ReflectionHelpers.setStaticField(SharedPrefreUtils.class, "sharedPreferences", null);
        // An ImageLoader that is already initialised keeps its old configuration, so destroying it
        // lets the app's own init take effect again.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        super.onCreate();
    }
}
