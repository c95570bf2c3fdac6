package com.bytedance.common.httpdns;

public final class R {
      private R(){}

      public static final class string {
            private string(){}

            public static final int hours_ago = 0x7f13019f;

            public static final int just_now = 0x7f1301b2;

            public static final int minutes_ago = 0x7f130214;
      }
}
