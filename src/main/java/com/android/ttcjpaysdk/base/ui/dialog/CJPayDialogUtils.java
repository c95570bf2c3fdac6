/*
 * Static helpers for CJPayDialogBuilder. getDefaultBuilder creates a builder for an Activity with
 * every field explicitly set, and initDialog turns a builder into a CJPayCommonDialog. A null
 * argument to either method yields null instead of an exception.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.android.ttcjpaysdk.base.ui.R;

public class CJPayDialogUtils {

    public static CJPayCommonDialog initDialog(CJPayDialogBuilder dialogBuilder) {
        if (dialogBuilder != null) {
            // Hands the builder to its own build(). A null builder gives a null dialog, so callers
            // of getDefaultBuilder must check for null before both calls.
            return dialogBuilder.build();
        }
        return null;
    }

    public static CJPayDialogBuilder getDefaultBuilder(Activity activity) {
        if(activity == null) {
            return null;
        }
        CJPayDialogBuilder dialogBuilder = new CJPayDialogBuilder();
        // Fills every field explicitly: empty texts, the blue button color on all three buttons,
        // non-bold, no listeners, width and height 0, and subtitle color -1. Callers then override
        // only the fields they need.
        dialogBuilder.setLeftBtnStr("").setLeftBtnColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setLeftBtnBold(false).setLeftBtnListener(null)
                .setRightBtnStr("").setRightBtnColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setRightBtnBold(false).setRightBtnListener(null)
                .setSingleBtnStr("").setSingleBtnColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setSingleBtnBold(false).setSingleBtnListener(null)
                .setWidth(0)
                .setHeight(0)
                .setThemeResId(R.style.CJ_Pay_Dialog_With_Layer)
                .setTitle("")
                .setSubTitle("")
                .setSubtitleColor(-1)
                .setActivity(activity);
        return dialogBuilder;
    }
}
