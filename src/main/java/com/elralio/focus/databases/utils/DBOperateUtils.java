package com.elralio.focus.databases.utils;

import android.content.Context;

import com.elralio.focus.databases.CategoryInfo;
import com.elralio.focus.databases.DbHelper;
import com.elralio.focus.databases.LoadingAdInfo;
import com.elralio.focus.databases.VideoInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Static wrappers over the shared DbUtils. Every DbException is printed and swallowed: saves and
 * deletes fail silently, finders return null, and the timestamp lookup returns 0.
 */
public class DBOperateUtils {

    private static DbUtils dbUtils;

    /**
     * Caches the DbHelper instance on first use; later calls never read their context.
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

    public static void removeAllCategoryInfo(Context context) {
        getDbUtils(context);
        try {
            dbUtils.deleteAll(CategoryInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<CategoryInfo> findAllCategoryInfo(Context context) {
        getDbUtils(context);
        List<CategoryInfo> temp = null;
        try {
            temp = dbUtils.findAll(CategoryInfo.class);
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

    public static void removeAllVideoInfo(Context context) {
        getDbUtils(context);
        try {
            dbUtils.deleteAll(VideoInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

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
     * Takes the timeStamp of whatever row findFirst returns, with no ordering or position filter.
     * Returns 0 when the table is empty or the query fails.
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

    /**
     * A null or empty list does nothing and does not even open the database.
     */
    public static void saveAllLoadingAdInfo(Context context,
            List<LoadingAdInfo> list) {
        if (null != list && !list.isEmpty()) {
            getDbUtils(context);
            try {
                dbUtils.saveAll(list);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads the matching rows first, then deletes them as entities. The position is compared as
     * text, e.g. 3 becomes "3".
     */
    public static void removeLoadingAdInfoByPosition(Context context,
            int position) {
        getDbUtils(context);
        try {
            List<LoadingAdInfo> list = dbUtils.findAll(Selector
                    .from(LoadingAdInfo.class)
                    .where("position", "=", position + ""));
            if (list != null) {
                dbUtils.deleteAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the adImgPath column for this entity's stored row; other changed fields are not
     * saved. A null info is ignored.
     */
    public static void updateLoadingAdInfoImagePath(Context context,
            LoadingAdInfo info) {
        getDbUtils(context);
        if (info != null) {
            try {
                dbUtils.update(info, "adImgPath");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the query fails.
     */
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
}
