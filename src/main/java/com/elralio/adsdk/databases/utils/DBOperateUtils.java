/*
 * Static helpers that take a Context and read and write the AlbumDLInfo and AdImgInfo tables
 * through the one DbUtils from DbHelper. Two of them also delete album image files along with the
 * rows. Each method first calls getDbUtils, which caches the shared instance in a static field.
 * Finders leave their result null when a query throws, so callers must check for null before using
 * it.
 */
package com.elralio.adsdk.databases.utils;

import android.content.Context;

import com.elralio.adsdk.databases.AdImgInfo;
import com.elralio.adsdk.databases.AlbumDLInfo;
import com.elralio.adsdk.databases.DbHelper;
import com.elralio.adsdk.utils.NameUtils;
import com.elralio.adsdk.utils.StorageUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Static wrappers over the shared database. Every DbException is caught and printed, never
 * rethrown; removeAlbumDLInfo alone answers whether it succeeded.
 */
public class DBOperateUtils {
    /**
     * Copied from DbHelper on first use and never reset, so it is the same object DbHelper caches.
     */
    private static DbUtils dbUtils;

    /**
     * Not synchronized itself, but DbHelper.getDbUtils is, so concurrent first calls still get the
     * single DbHelper instance.
     */
    private static void getDbUtils(Context context) {
        if (dbUtils == null) {
            dbUtils = DbHelper.getDbUtils(context);
        }
    }

    public static void saveAllAlbumDLInfo(Context context,
                                          List<AlbumDLInfo> albumDlInfos) {
        getDbUtils(context);
        try {
            dbUtils.saveAll(albumDlInfos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every AlbumDLInfo row whose album_id equals the argument; an album with no rows
     * still returns true, because only an exception makes it return false.
     */
    public static boolean removeAlbumDLInfo(Context context, int album_id) {
        getDbUtils(context);
        try {
            dbUtils.delete(
                    AlbumDLInfo.class,
                    WhereBuilder.b("album_id", "=",
                            album_id));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rows are removed before the files. The files are kept when the row delete failed, so the
     * rows that remain still point at them.
     */
    public static void removeAlbumDLInfoWithFiles(Context context, int album_id) {
        if (removeAlbumDLInfo(context, album_id)) {
            StorageUtils.deleteFiles(NameUtils.getAlbumFromStorage(context, album_id));
        }
    }

    /**
     * removeAllAlbumDLInfo reports nothing back, so the whole image storage is deleted whatever
     * the outcome of clearing the table.
     */
    public static void removeAllAlbumDLInfoWithFiles(Context context) {
        removeAllAlbumDLInfo(context);
        StorageUtils.deleteFiles(StorageUtils.getImageStorage(context));
    }

    public static void removeAllAlbumDLInfo(Context context) {
        getDbUtils(context);
        try {
            dbUtils.deleteAll(AlbumDLInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all rows for the album, or null when the query throws.
     */
    public static List<AlbumDLInfo> findAlbumDLInfoByAlbumId(Context context,
                                                             int album_id) {
        getDbUtils(context);
        List<AlbumDLInfo> tempList = null;
        try {
            tempList = dbUtils.findAll(Selector.from(AlbumDLInfo.class).where(
                    "album_id", "=", album_id));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return tempList;
    }

    /**
     * Both album_id and image_id must match. findFirst yields a single row even when several
     * match, and null when none match or the query throws.
     */
    public static AlbumDLInfo findAlbumDLInfoByImageId(Context context,
                                                       int album_id, int image_id) {
        getDbUtils(context);
        AlbumDLInfo temp = null;
        try {
            temp = dbUtils.findFirst(Selector.from(AlbumDLInfo.class).where(
                    "album_id", "=", album_id).and(
                    "image_id", "=", image_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Saves the whole list in one DbUtils call; a failure is only printed, and the caller cannot
     * tell it happened.
     */
    public static void saveAllImgInfo(Context context, List<AdImgInfo> adImgInfos) {
        getDbUtils(context);
        try {
            dbUtils.saveAll(adImgInfos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every AdImgInfo row; unlike the album removers, it deletes no files.
     */
    public static void removeAllImgInfo(Context context) {
        getDbUtils(context);
        try {
            dbUtils.deleteAll(AdImgInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the ad_id column, not on the inherited id, and returns the first match or null.
     */
    public static AdImgInfo findAdImgInfoByImgId(Context context, int ad_id) {
        getDbUtils(context);
        AdImgInfo temp = null;
        try {
            temp = dbUtils.findFirst(Selector.from(AdImgInfo.class).where("ad_id", "=", ad_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * The selector has no orderBy clause, so rows come back in the order SQLite returns them, or
     * null if the query throws.
     */
    public static List<AdImgInfo> findAllAdImgInfoSort(Context context) {
        getDbUtils(context);
        List<AdImgInfo> temp = null;
        try {
            temp = dbUtils.findAll(Selector.from(AdImgInfo.class));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return temp;
    }


}
