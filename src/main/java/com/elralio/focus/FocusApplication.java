/*
 * Sets up process-wide services once, before any activity runs: first the shared ImageLoader with
 * its default configuration, then the database cache through FileUtils.
 */
package com.elralio.focus;

import android.app.Application;

import com.elralio.focus.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * App-wide start: the image loader the adapters and the player use, and the bundled first-start
 * data.
 */
public class FocusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any displayImage call in the adapters or ActivityMain.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FileUtils.initDbCache(this);
    }
}
