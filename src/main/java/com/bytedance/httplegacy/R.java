package com.bytedance.httplegacy;

public final class R {
  private R() {}

  public static final class dimen {
    public static final int large_pad_min_height = 2131166196;

    public static final int large_pad_min_width = 2131166197;

    private dimen() {}
  }

  public static final class drawable {
    public static final int bg_slide_hint = 2131230896;

    private drawable() {}
  }

  public static final class id {
    public static final int icon = 2131362730;

    public static final int text = 2131363794;

    private id() {}
  }

  public static final class layout {
    public static final int popup_toast = 2131558896;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131951669;

    public static final int hours_ago = 2131952031;

    public static final int just_now = 2131952050;

    public static final int minutes_ago = 2131952148;

    public static final int ss_error_api_error = 2131952444;

    public static final int ss_error_connect_timeout = 2131952445;

    public static final int ss_error_network_error = 2131952446;

    public static final int ss_error_network_timeout = 2131952447;

    public static final int ss_error_no_connections = 2131952448;

    public static final int ss_error_server_error = 2131952449;

    public static final int ss_error_service_unavailable = 2131952450;

    public static final int ss_error_unknown = 2131952451;

    private string() {}
  }

  public static final class style {
    public static final int ss_popup_toast_layout = 2132017745;

    public static final int ss_popup_toast_text = 2132017746;

    private style() {}
  }
}
