/*
 * Holds the app's shared constants: server endpoints, download addresses for companion apps, and
 * SharedPreferences keys. Those keys record last-check times, download progress and download group
 * data. All values are static finals that other classes read directly; ActivityLoading, for
 * example, joins URL_UPDATE_SERVICE with a request header for the ad list.
 */
package com.elralio.focus;

/**
 * 主要包含应用的常量，如服务器接口，SP文件键值等
 */
public class Constant {
    //读取更新服务器频道列表最小间隔时间 1 天
    public static final long GET_MAIN_CATE_TIMEINTERVAL = 24 * 60 * 60 * 1000;
    //更新服务器
    public static final String URL_UPDATE_SERVICE = "http://update-info.appvendor.example";
    public static final String JSON_MAIN_CATE = "http://video-info.appvendor.example/cate";
    /**
     * Ends with a question mark, so query parameters are appended straight onto it.
     */
    public static final String JSON_CATE_PAGE_VIDEO = "http://video-info.appvendor.example/item/list?";
    /**
     * Ends with the sid parameter name, so an id is concatenated directly after it.
     */
    public static final String JSON_VIDEO_URLS = "http://video-info.appvendor.example/item/url?sid=";
    //加载界面广告的服务器地址
    public static final String URL_LOADINGAD = "http://update-info.appvendor.example";
    //存储键值，记录频道信息的最后读取时间，用于间隔时间判断
    public static final String KEY_MAIN_CATE_LASTTIME = "key_main_cate_lasttime";
    public static final String URL_COMPANY_HOME = "http://www.appvendor.example";
    public static final String URL_DISCLAIMER = "http://bbs.forum.example/thread-137386-1-1.html";
    //存储键值，下载加速的过程数据记录
    public static final String SP_HISPEED_DOWNLOADED = "hispeed_downloaded";
    /**
     * Each download address goes with the SP key declared just above it, which per its comment
     * stores the progress record for that download.
     */
    public static final String URL_DOWNLAOD_SPEEDUP = "http://www.appvendor.example/for_albums/hispeed.apk";
    //存储键值，下载相册的过程数据记录
    public static final String SP_ALBUM_DOWNLOADED = "album_downloaded";
    public static final String URL_DOWNLAOD_ALBUM = "http://www.appvendor.example/for_albums/Albumsxk.apk";
    //存储键值，下载天气视窗 的过程数据记录
    public static final String SP_WEATHERTV_DOWNLOADED = "weathertv_downloaded";
    public static final String URL_DOWNLAOD_WEATHERTV = "http://www.appvendor.example/for_albums/WeatherTV.apk";
    //存储键值，记录下载任务分组信息
    public static final String SP_ID_GROUP = "id_group";
    //存储键值，记录广告加载界面，检查广告的时间，用于间隔检查的依据
    public static final String SP_LAST_CHECK_TIME_LOADING = "checktime_loading";

}
