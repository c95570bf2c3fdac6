// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.ui.dialog): collects the texts, colours
// and listeners of a CJPayCommonDialog and builds it.
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.view.View;

public class CJPayDialogBuilder {
    private Activity activity;
    private String title;
    private String subTitle;
    private String leftBtnStr;
    private String rightBtnStr;
    private String singleBtnStr;
    private View.OnClickListener leftBtnListener;
    private View.OnClickListener rightBtnListener;
    private View.OnClickListener singleBtnListener;
    private int leftBtnColor;
    private int rightBtnColor;
    private int singleBtnColor;
    private int subtitleColor = -1;
    private boolean leftBtnBold;
    private boolean rightBtnBold;
    private boolean singleBtnBold;
    private int width;
    private int height;
    private int themeResId;

    public CJPayDialogBuilder setActivity(Activity activity) { this.activity = activity; return this; }
    public CJPayDialogBuilder setTitle(String title) { this.title = title; return this; }
    public CJPayDialogBuilder setSubTitle(String subTitle) { this.subTitle = subTitle; return this; }
    public CJPayDialogBuilder setLeftBtnStr(String text) { this.leftBtnStr = text; return this; }
    public CJPayDialogBuilder setRightBtnStr(String text) { this.rightBtnStr = text; return this; }
    public CJPayDialogBuilder setSingleBtnStr(String text) { this.singleBtnStr = text; return this; }
    public CJPayDialogBuilder setLeftBtnListener(View.OnClickListener listener) { this.leftBtnListener = listener; return this; }
    public CJPayDialogBuilder setRightBtnListener(View.OnClickListener listener) { this.rightBtnListener = listener; return this; }
    public CJPayDialogBuilder setSingleBtnListener(View.OnClickListener listener) { this.singleBtnListener = listener; return this; }
    public CJPayDialogBuilder setLeftBtnColor(int color) { this.leftBtnColor = color; return this; }
    public CJPayDialogBuilder setRightBtnColor(int color) { this.rightBtnColor = color; return this; }
    public CJPayDialogBuilder setSingleBtnColor(int color) { this.singleBtnColor = color; return this; }
    public CJPayDialogBuilder setSubtitleColor(int color) { this.subtitleColor = color; return this; }
    public CJPayDialogBuilder setLeftBtnBold(boolean bold) { this.leftBtnBold = bold; return this; }
    public CJPayDialogBuilder setRightBtnBold(boolean bold) { this.rightBtnBold = bold; return this; }
    public CJPayDialogBuilder setSingleBtnBold(boolean bold) { this.singleBtnBold = bold; return this; }
    public CJPayDialogBuilder setWidth(int width) { this.width = width; return this; }
    public CJPayDialogBuilder setHeight(int height) { this.height = height; return this; }
    public CJPayDialogBuilder setThemeResId(int themeResId) { this.themeResId = themeResId; return this; }

    /** Null without an activity, as the dialog inflates its view from one. */
    public CJPayCommonDialog build() {
        if (activity == null) {
            return null;
        }
        CJPayCommonDialog.Builder builder = themeResId != 0
                ? new CJPayCommonDialog.DialogBuilder(activity, themeResId)
                : new CJPayCommonDialog.DialogBuilder(activity);
        builder.setTitle(title)
                .setSubTitle(subTitle)
                .setLeftText(leftBtnStr)
                .setRightText(rightBtnStr)
                .setSingleText(singleBtnStr)
                .setLeftListener(leftBtnListener)
                .setRightListener(rightBtnListener)
                .setSingleListener(singleBtnListener)
                .setLeftColor(leftBtnColor)
                .setRightColor(rightBtnColor)
                .setSingleColor(singleBtnColor)
                .setSubTitleColor(subtitleColor)
                .setLeftIsBold(leftBtnBold)
                .setRightIsBold(rightBtnBold)
                .setSingleIsBold(singleBtnBold);
        return builder.build();
    }
}
