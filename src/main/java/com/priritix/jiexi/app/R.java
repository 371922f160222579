package com.priritix.jiexi.app;

public final class R {
    public static final class drawable {
        public static final int ic_launcher_background = 2130837514;
        public static final int ic_launcher_foreground = 2130837515;
        public static final int bg_btn_primary = 2130837505;
        public static final int bg_btn_secondary = 2130837506;
        public static final int bg_btn_ghost = 2130837504;
        public static final int bg_input = 2130837509;
        public static final int bg_card = 2130837507;
        public static final int bg_main_gradient = 2130837510;
        public static final int bg_image_placeholder = 2130837508;
        public static final int bg_tag_douyin = 2130837511;
        public static final int bg_tag_kuaishou = 2130837512;
        public static final int bg_tag_xhs = 2130837513;
    }

    public static final class id {
        public static final int result_scroll = 2130903047;
        public static final int result_container = 2130903046;
        public static final int empty_hint = 2130903041;
        public static final int loading_view = 2130903043;
        public static final int input_edit = 2130903042;
        public static final int paste_btn = 2130903045;
        public static final int clear_btn = 2130903040;
        public static final int parse_btn = 2130903044;
    }

    public static final class layout {
        public static final int activity_main = 2130968576;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int app_subtitle = 2131099649;
    }

    public static final class color {
        public static final int primary = 2130771973;
        public static final int primary_dark = 2130771974;
        public static final int primary_light = 2130771975;
        public static final int douyin = 2130771971;
        public static final int kuaishou = 2130771972;
        public static final int xiaohongshu = 2130771980;
        public static final int text_primary = 2130771977;
        public static final int text_secondary = 2130771978;
        public static final int text_hint = 2130771976;
        public static final int bg_card = 2130771968;
        public static final int bg_input = 2130771969;
        public static final int white = 2130771979;
        public static final int black = 2130771970;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131034112;
        public static final int ic_launcher_round = 2131034113;
    }

    public static final class xml {
        public static final int network_security_config = 2131230720;
    }

    public static final class style {
        public static final int AppTheme = 2131165184;
        public static final int Widget_Button = 2131165185;
    }
}
