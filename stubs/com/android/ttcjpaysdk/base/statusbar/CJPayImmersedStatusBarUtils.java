// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.statusbar): a transparent status bar
// with dark icons over the SDK's screens.
package com.android.ttcjpaysdk.base.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class CJPayImmersedStatusBarUtils {
    public static void adjustMaterialTheme(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void adjustStatusBarLightMode(Activity activity, View rootView) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
