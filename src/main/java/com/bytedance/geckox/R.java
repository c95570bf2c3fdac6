package com.bytedance.geckox;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 2130969054;

    public static final int fontProviderAuthority = 2130969056;

    public static final int fontProviderCerts = 2130969057;

    public static final int fontProviderFetchStrategy = 2130969058;

    public static final int fontProviderFetchTimeout = 2130969059;

    public static final int fontProviderPackage = 2130969060;

    public static final int fontProviderQuery = 2130969061;

    public static final int fontStyle = 2130969063;

    public static final int fontWeight = 2130969065;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 2131034112;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 2131099969;

    public static final int notification_icon_bg_color = 2131099970;

    public static final int ripple_material_light = 2131100042;

    public static final int secondary_text_default_material_light = 2131100045;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131165399;

    public static final int compat_button_inset_vertical_material = 2131165400;

    public static final int compat_button_padding_horizontal_material = 2131165401;

    public static final int compat_button_padding_vertical_material = 2131165402;

    public static final int compat_control_corner_material = 2131165403;

    public static final int mohist_utility_large_pad_min_height = 2131166225;

    public static final int mohist_utility_large_pad_min_width = 2131166226;

    public static final int notification_action_icon_size = 2131166275;

    public static final int notification_action_text_size = 2131166276;

    public static final int notification_big_circle_margin = 2131166277;

    public static final int notification_content_margin_start = 2131166278;

    public static final int notification_large_icon_height = 2131166279;

    public static final int notification_large_icon_width = 2131166280;

    public static final int notification_main_column_padding_top = 2131166281;

    public static final int notification_media_narrow_margin = 2131166282;

    public static final int notification_right_icon_size = 2131166283;

    public static final int notification_right_side_padding_top = 2131166284;

    public static final int notification_small_icon_background_padding = 2131166285;

    public static final int notification_small_icon_size_as_large = 2131166286;

    public static final int notification_subtext_size = 2131166287;

    public static final int notification_top_pad = 2131166288;

    public static final int notification_top_pad_large_text = 2131166289;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 2131231542;

    public static final int notification_bg = 2131231543;

    public static final int notification_bg_low = 2131231544;

    public static final int notification_bg_low_normal = 2131231545;

    public static final int notification_bg_low_pressed = 2131231546;

    public static final int notification_bg_normal = 2131231547;

    public static final int notification_bg_normal_pressed = 2131231548;

    public static final int notification_icon_background = 2131231549;

    public static final int notification_template_icon_bg = 2131231550;

    public static final int notification_template_icon_low_bg = 2131231551;

    public static final int notification_tile_bg = 2131231552;

    public static final int notify_panel_notification_icon_bg = 2131231553;
  }

  public static final class id {
    private id() {}

    public static final int action_container = 2131361880;

    public static final int action_divider = 2131361882;

    public static final int action_image = 2131361883;

    public static final int action_text = 2131361891;

    public static final int actions = 2131361892;

    public static final int async = 2131361955;

    public static final int blocking = 2131362004;

    public static final int chronometer = 2131362146;

    public static final int forever = 2131362654;

    public static final int icon = 2131362730;

    public static final int icon_group = 2131362732;

    public static final int info = 2131362774;

    public static final int italic = 2131362793;

    public static final int line1 = 2131362872;

    public static final int line3 = 2131362873;

    public static final int normal = 2131363074;

    public static final int notification_background = 2131363113;

    public static final int notification_main_column = 2131363117;

    public static final int notification_main_column_container = 2131363118;

    public static final int right_icon = 2131363432;

    public static final int right_side = 2131363435;

    public static final int text = 2131363794;

    public static final int text2 = 2131363796;

    public static final int time = 2131363826;

    public static final int title = 2131363838;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 2131427343;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 2131558797;

    public static final int notification_action_tombstone = 2131558798;

    public static final int notification_template_custom_big = 2131558806;

    public static final int notification_template_icon_group = 2131558807;

    public static final int notification_template_part_chronometer = 2131558811;

    public static final int notification_template_part_time = 2131558812;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131951669;

    public static final int hours_ago = 2131952031;

    public static final int just_now = 2131952050;

    public static final int minutes_ago = 2131952148;

    public static final int status_bar_notification_info_overflow = 2131952471;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 2132017482;

    public static final int TextAppearance_Compat_Notification_Info = 2132017483;

    public static final int TextAppearance_Compat_Notification_Line2 = 2132017485;

    public static final int TextAppearance_Compat_Notification_Time = 2132017488;

    public static final int TextAppearance_Compat_Notification_Title = 2132017490;

    public static final int Widget_Compat_NotificationActionContainer = 2132017670;

    public static final int Widget_Compat_NotificationActionText = 2132017671;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = { 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062 };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969054, 2130969063, 2130969064, 2130969065, 2130969740 };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int FontFamily_fontProviderSystemFontFamily = 6;
  }
}
