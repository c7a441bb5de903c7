/*
 * Picks a writable base directory for the SDK's files and derives fixed subfolders for images,
 * config, ads and favorites from it, creating each on demand. getStorage tries locations in order
 * and returns the first whose ElralioAD folder exists. The subfolder getters return null when a
 * subfolder cannot be created. The app folder has its own lookup, and helpers delete trees and
 * report free space in megabytes.
 */
package com.elralio.adsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * All directories live under a ElralioAD folder inside the base chosen by getStorage.
 */
public class StorageUtils {
    //外部写的权限标记
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    //存储主文件夹目录名称
    private static final String FOLDER_PARENT = "ElralioAD";
    //图片存储目录
    private static final String FOLDER_IMAGE = "image";
    //APP存储目录
    private static final String FOLDER_APP = "app";
    //配置缓存目录
    private static final String FOLDER_CONFIG = "config";
    //广告存储目录
    private static final String FOLDER_AD = "ad";
    //收藏存储目录
    private static final String FOLDER_FAVORITES = "favorites";

    public static File getStorage(Context context) {
        File file = null;
        // The shared external root is used only when media is mounted and the write permission is
        // granted to the caller or the app.
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasExternalStoragePermission(context);

        // A removable external volume is skipped, so lookup falls through to the app cache
        // locations.
        if (externalStorageAvailable && !Environment.isExternalStorageRemovable()) {
            file = Environment.getExternalStorageDirectory();
            if (null != file && file.exists()) {
                file = new File(file, FOLDER_PARENT);
                file.mkdirs();
            }
        }
        // Each fallback runs only when the previous result is null or its ElralioAD folder could
        // not be created, since a failed mkdirs leaves the path absent.
        if (null == file || !file.exists()) {
            file = context.getExternalCacheDir();
            if (null != file && file.exists()) {
                file = new File(file, FOLDER_PARENT);
                file.mkdirs();
            }
        }
        if (null == file || !file.exists()) {
            file = context.getCacheDir();
            if (null != file && file.exists()) {
                file = new File(file, FOLDER_PARENT);
                file.mkdirs();
            }
        }
        // If this path does not exist, the bare cache path is returned without ElralioAD, so the
        // result may not exist on disk; it is never null.
        if (null == file || !file.exists()) {
            file = new File("/data/data/" + context.getPackageName() + "/cache");
            if (null != file && file.exists()) {
                file = new File(file, FOLDER_PARENT);
                file.mkdirs();
            }
        }

        return file;
    }

    /**
     * 图片专属存储目录
     *
     * @param context
     * @return
     */
    public static File getImageStorage(Context context) {
        File dir = null;
        File baseDir = getStorage(context);

        if (null != baseDir) {
            dir = new File(baseDir, FOLDER_IMAGE);

            // An existing folder is returned as is; only a failed mkdirs turns the result into
            // null.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    dir = null;
                }
            }
        }
        return dir;
    }

    /**
     * APP存储目录
     * @param context
     * @return
     */
    public static File getAppStorage(Context context) {
        // Unlike getStorage, this checks no permission, and a single mkdirs creates ElralioAD/app
        // together.
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File file = null;

        if (externalStorageAvailable && !Environment.isExternalStorageRemovable()) {
            file = Environment.getExternalStorageDirectory();
            if (null != file && file.exists()) {
                file = new File(file, FOLDER_PARENT + File.separator + FOLDER_APP);
                file.mkdirs();
            }
        }

        if (null == file || !file.exists()) {
            // getDir creates the directory inside the app data area if it is missing, private to the app.
            file = context.getDir(FOLDER_APP, Context.MODE_PRIVATE);
        }
        return file;
    }

    /**
     * 配置文件存储目录
     *
     * @param context
     * @return
     */
    public static File getConfigStorage(Context context) {
        File dir = null;
        File baseDir = getStorage(context);

        if (null != baseDir) {
            dir = new File(baseDir, FOLDER_CONFIG);

            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    dir = null;
                }
            }
        }
        return dir;
    }

    /**
     * 广告存储目录
     *
     * @param context
     * @return
     */
    public static File getAdStorage(Context context) {
        File dir = null;
        File baseDir = getStorage(context);

        if (null != baseDir) {
            dir = new File(baseDir, FOLDER_AD);

            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    dir = null;
                }
            }
        }

        return dir;
    }

    /**
     * 收藏存储路径
     */
    public static File getFavoritesStorage(Context context) {
        File dir = null;
        File baseDir = getStorage(context);

        if (null != baseDir) {
            dir = new File(baseDir, FOLDER_FAVORITES);

            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    dir = null;
                }
            }
        }

        return dir;
    }

    /**
     * 判断是否拥有文件存储权限
     *
     * @param context
     * @return
     */
    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 删除文件或文件夹
     * @param dir
     */
    public static void deleteFiles(File dir) {
        try {
            if (null != dir && dir.exists()) {
                // Children are deleted first because File.delete fails on a non-empty directory. A
                // failed delete is ignored and leaves that entry in place.
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    // listFiles returns null on an I/O error, in which case only the directory
                    // delete is attempted.
                    if (files != null && files.length > 0) {
                        for (File childFile : files) {
                            deleteFiles(childFile);
                        }
                    }
                    dir.delete();
                } else {
                    dir.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getAvailableStorage(Context context) {

        File sdcardDir = getStorage(context);
        // getStorage never returns null, but its path may not exist, and StatFs throws
        // IllegalArgumentException for an invalid path.
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();

        // Converts bytes to whole megabytes: 4096-byte blocks times 262144 free blocks is
        // 1073741824 bytes, giving 1024. The long product avoids int overflow before the cast.
        return (int)(blockSize * availCount / 1024 / 1024);
    }
}
