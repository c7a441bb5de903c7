/*
 * Static helpers that save, find and delete category, video, loading-ad, history and URL rows
 * through one DbUtils instance. Every public method first calls getDbUtils, which caches
 * DbHelper's instance in a static field; the private removeAll reads that field, so it must run
 * after that call. Each DbException is caught and printed, so a failed query returns null, or 0
 * for the timestamp. The history and URL saves delete any earlier match before saving, which keeps
 * one row per key.
 */
package com.elralio.focus.databases.utils;

import android.content.Context;

import com.elralio.focus.databases.CategoryInfo;
import com.elralio.focus.databases.DbHelper;
import com.elralio.focus.databases.LoadingAdInfo;
import com.elralio.focus.databases.UrlInfo;
import com.elralio.focus.databases.VideoHistory;
import com.elralio.focus.databases.VideoInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.Collections;
import java.util.List;

public class DBOperateUtils {

    private static DbUtils dbUtils;

    /**
     * Asks DbHelper only while the field is null; once set, later calls reuse it.
     */
    private static void getDbUtils(Context context) {
        if (dbUtils == null) {
            dbUtils = DbHelper.getDbUtils(context);
        }
    }

    public static void saveAllCategoryInfo(Context context,
            List<CategoryInfo> categoryInfos) {
        getDbUtils(context);
        try {
            dbUtils.saveAll(categoryInfos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the categories of one tab, so the other tab keeps its own.
     */
    public static void removeAllCategoryInfo(Context context, int tab) {
        getDbUtils(context);
        try {
            removeAll(Selector.from(CategoryInfo.class).where("tabId", "=", tab));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the categories stored with that tabId, or null when the query throws.
     */
    public static List<CategoryInfo> findAllCategoryInfo(Context context, int tab) {
        getDbUtils(context);
        List<CategoryInfo> temp = null;
        try {
            temp = dbUtils.findAll(Selector.from(CategoryInfo.class).where("tabId", "=", tab));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static void saveAllVideoInfo(Context context,
            List<VideoInfo> videoInfos) {
        getDbUtils(context);
        try {
            dbUtils.saveAll(videoInfos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears one category of one tab; both tabId and cateId must match.
     */
    public static void removeAllVideoInfo(Context context, int tab, int cateId) {
        getDbUtils(context);
        try {
            removeAll(Selector.from(VideoInfo.class).where("tabId", "=", tab)
                    .and("cateId", "=", cateId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored videos of one category, newest pid first, the order the lists show.
     */
    public static List<VideoInfo> findNextPageVideos(Context context, int tab, int cateId) {
        // Both filters must match, and the pid order is applied by the query, not in memory.
        getDbUtils(context);
        List<VideoInfo> temp = null;
        try {
            temp = dbUtils.findAll(Selector.from(VideoInfo.class).where("tabId", "=", tab)
                    .and("cateId", "=", cateId).orderBy("pid", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Returns every stored video across all tabs and categories, or null if the query throws.
     */
    public static List<VideoInfo> findAllVideoInfo(Context context) {
        getDbUtils(context);
        List<VideoInfo> temp = null;
        try {
            temp = dbUtils.findAll(VideoInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Takes timeStamp from whichever row the unordered query returns first; 0 means either no row
     * or a failed query.
     */
    public static long findLoadingAdInfoTimeStamp(Context context) {
        getDbUtils(context);
        long tm = 0;
        try {
            LoadingAdInfo info = dbUtils.findFirst(Selector
                    .from(LoadingAdInfo.class));
            if (info != null) {
                tm = info.getTimeStamp();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return tm;
    }

    public static void saveAllLoadingAdInfo(Context context,
            List<LoadingAdInfo> list) {
        // Skips the database entirely for a null or empty list, unlike the other save methods.
        if (null != list && !list.isEmpty()) {
            getDbUtils(context);
            try {
                dbUtils.saveAll(list);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    public static void removeLoadingAdInfoByPosition(Context context,
            int position) {
        getDbUtils(context);
        try {
            removeAll(Selector.from(LoadingAdInfo.class)
                    .where("position", "=", position + ""));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void updateLoadingAdInfoImagePath(Context context,
            LoadingAdInfo info) {
        getDbUtils(context);
        if (info != null) {
            try {
                // Writes only the adImgPath column of the row this entity stands for; a null info
                // is ignored.
                dbUtils.update(info, "adImgPath");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<LoadingAdInfo> findAllLoadingAdInfoListByPosition(
            Context context, int position) {
        getDbUtils(context);
        List<LoadingAdInfo> list = null;
        try {
            list = dbUtils.findAll(Selector.from(LoadingAdInfo.class).where(
                    "position", "=", position + ""));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps one entry per video: an earlier entry of the same tab and vid is replaced.
     */
    public static void saveVideoHistory(Context context, VideoHistory history) {
        // history must not be null: getTabId would throw a NullPointerException, which the
        // DbException catch does not handle.
        getDbUtils(context);
        try {
            removeAll(Selector.from(VideoHistory.class).where("tabId", "=", history.getTabId())
                    .and("vid", "=", history.getVid()));
            dbUtils.saveAll(Collections.singletonList(history));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Newest first by the time each entry was last played.
     */
    public static List<VideoHistory> findAllVideoHistory(Context context) {
        getDbUtils(context);
        List<VideoHistory> temp = null;
        try {
            temp = dbUtils.findAll(Selector.from(VideoHistory.class).orderBy("lastUpdateTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Deletes every history entry of one category in one tab, not a single video.
     */
    public static void removeVideoHistory(Context context, int tab, int cateId) {
        getDbUtils(context);
        try {
            removeAll(Selector.from(VideoHistory.class).where("tabId", "=", tab)
                    .and("cateId", "=", cateId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the play addresses stored for the same sid.
     */
    public static void saveUrlInfo(Context context, UrlInfo urlInfo) {
        getDbUtils(context);
        try {
            // urlInfo must not be null, since getSid is called before anything is stored.
            removeAll(Selector.from(UrlInfo.class).where("sid", "=", urlInfo.getSid()));
            dbUtils.saveAll(Collections.singletonList(urlInfo));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored for that sid or the query fails.
     */
    public static UrlInfo findUrlInfoBySid(Context context, String sid) {
        getDbUtils(context);
        UrlInfo temp = null;
        try {
            temp = dbUtils.findFirst(Selector.from(UrlInfo.class).where("sid", "=", sid));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Loads the rows the selector matches, then deletes them as entities.
     */
    private static void removeAll(Selector selector) throws DbException {
        // The matched rows are fully loaded before they are deleted, and a null result means there
        // is nothing to delete. Exceptions pass up to the calling method's catch.
        List<?> list = dbUtils.findAll(selector);
        if (list != null) {
            dbUtils.deleteAll(list);
        }
    }
}
