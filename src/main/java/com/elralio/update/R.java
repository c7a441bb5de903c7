package com.elralio.update;

public final class R {
    public static final class drawable {
        public static final int elralio_update_btn_foucsed = 0x7f020016;
        public static final int elralio_update_btn_normal = 0x7f020017;
        public static final int elralio_update_btn_selector = 0x7f020018;
        public static final int ic_launcher1 = 0x7f02001e;
        public static final int shape = 0x7f020042;
    }
    public static final class id {
        public static final int elralio_btn_cancel = 0x7f08003c;
        public static final int elralio_btn_ok = 0x7f08003d;
        public static final int elralio_iv_icon = 0x7f080039;
        public static final int elralio_rl_dialog = 0x7f080038;
        public static final int elralio_rl_window = 0x7f080037;
        public static final int elralio_tv_divideLineUp = 0x7f08003b;
        public static final int elralio_tv_mainTitle = 0x7f08003a;
        public static final int elralio_tv_upgradatingDetail = 0x7f08003e;
    }
    public static final class layout {
        public static final int elralio_update = 0x7f030005;
    }
    public static final class string {
        public static final int app_name = 0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;

        public static final int AppTheme = 0x7f060001;
    }
}
