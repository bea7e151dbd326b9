package com.youku.cropdemo;

public final class R {

    public static final class drawable {
        public static final int aircraft_background_day = 2130837507;
        public static final int camera_crop_height = 2130837584;
        public static final int camera_crop_width = 2130837585;
        public static final int ic_action_search = 2130837612;
        public static final int ic_launcher = 2130837615;
        public static final int indicator_autocrop = 2130837649;
    }

    public static final class id {
        public static final int btn_local = 2131493394;
        public static final int btn_paizhao = 2131493393;
        public static final int discard = 2131492937;
        public static final int image = 2131492934;
        public static final int img = 2131493125;
        public static final int menu_settings = 2131493392;
        public static final int rotate = 2131492936;
        public static final int save = 2131492935;
    }

    public static final class layout {
        public static final int activity_crop = 2130903050;
        public static final int activity_main = 2130903058;
    }

    public static final class menu {
        public static final int activity_main = 2131427328;
    }

    public static final class string {
        public static final int app_name = 2131165185;
        public static final int crop_discard_text = 2131165191;
        public static final int crop_rotate_text = 2131165190;
        public static final int crop_save_text = 2131165189;
        public static final int hello_world = 2131165186;
        public static final int menu_settings = 2131165187;
        public static final int no_way_to_share_image = 2131165192;
        public static final int runningFaceDetection = 2131165193;
        public static final int title_activity_main = 2131165188;
    }

    public static final class style {
        public static final int AppTheme = 2131230720;
    }
}
