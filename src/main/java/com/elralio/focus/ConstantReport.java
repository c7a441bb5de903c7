/*
 * Event and parameter names for statistics reporting, kept as shared string constants so every
 * report uses the same spelling.
 */
package com.elralio.focus;

/**
 * 统计上报用的事件键值
 */
public class ConstantReport {
    public static final String KEY_VIDEO_SMALL2BIG = "key_video_small2big";
    public static final String KEY_VIDEO_PLAY_ERROR = "key_video_play_error";
    public static final String KEY_GET_SERVER_LIST_ERROR = "key_get_server_list_error";
    public static final String KEY_CLICK_MENU_PAUSE = "key_click_menu_pause";
    public static final String KEY_CLICK_MENU_SHOW = "key_click_menu_show";
    public static final String KEY_CLICK_CATEGORY = "key_click_category";
    public static final String KEY_VIDEO_PLAY_COUNT = "key_video_play_count";

    /**
     * Unlike the event keys above, these two values carry no key_ prefix and are used as written.
     */
    public static final String KEY_VID = "vid";
    public static final String KEY_CATEID = "cateid";

}
