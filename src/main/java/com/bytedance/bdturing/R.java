package com.bytedance.bdturing;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int Base_CardView = 2132017165;
        public static final int CardView = 2132017364;
        public static final int CardView_Dark = 2132017365;
        public static final int CardView_Light = 2132017366;
        public static final int VerifyDialogTheme = 2132017594;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CardView = {16843071, 16843072, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }

    public static final class string {
        private string() {
        }

        public static final int feedback_text_content = 2131951961;
        public static final int app_name = 2131951669;
        public static final int feedback_text_btn = 2131951960;
        public static final int os_verision_low = 2131952195;
        public static final int feedback_text_title = 2131951962;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_back_black_online = 2131689472;
        public static final int ic_close_black_online = 2131689473;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_verify_dialog = 2131558692;
    }

    public static final class id {
        private id() {
        }

        public static final int view_feedback = 2131364192;
        public static final int btn_feedback_close = 2131362070;
        public static final int loading = 2131362904;
        public static final int btn_feedback = 2131362069;
        public static final int dialog_framelayout = 2131362503;
        public static final int text_feedback_content = 2131363806;
        public static final int verify_webview = 2131364168;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int loading_ic = 2131231442;
        public static final int shap_btn = 2131231827;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 2131165273;
        public static final int cardview_default_elevation = 2131165274;
        public static final int cardview_default_radius = 2131165275;
    }

    public static final class color {
        private color() {
        }

        public static final int cardview_shadow_start_color = 2131099728;
        public static final int cardview_light_background = 2131099726;
        public static final int colorPrimaryDark = 2131099810;
        public static final int colorAccent = 2131099807;
        public static final int cardview_shadow_end_color = 2131099727;
        public static final int colorPrimary = 2131099809;
        public static final int cardview_dark_background = 2131099725;
    }

    public static final class attr {
        private attr() {
        }

        public static final int contentPaddingTop = 2130968891;
        public static final int cardUseCompatPadding = 2130968753;
        public static final int contentPadding = 2130968887;
        public static final int contentPaddingLeft = 2130968889;
        public static final int contentPaddingBottom = 2130968888;
        public static final int contentPaddingRight = 2130968890;
        public static final int cardElevation = 2130968750;
        public static final int cardViewStyle = 2130968754;
        public static final int cardBackgroundColor = 2130968748;
        public static final int cardMaxElevation = 2130968751;
        public static final int cardPreventCornerOverlap = 2130968752;
        public static final int cardCornerRadius = 2130968749;
    }
}
