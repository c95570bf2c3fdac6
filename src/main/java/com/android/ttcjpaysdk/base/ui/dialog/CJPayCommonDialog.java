/*
 * Builds the payment SDK's common alert dialog: a title, a subtitle and either a left/right button
 * pair or a single button, shown in a default inflated layout or in a caller-supplied view.
 * Callers set options through DialogBuilder, which writes straight into the dialog's private
 * fields. build() then runs init, which finds the content view, styles each text view, hides any
 * element whose text is empty, attaches the view and applies the cancel settings, the back-key
 * handling and the size. Nothing reaches the screen until build() has run.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.ui.R;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

public class CJPayCommonDialog extends Dialog {
    private View mContentContainer;
    private boolean mIsCancelable;
    private boolean mCanceledOnTouchOutside;
    private DialogInterface.OnCancelListener mCancelListener;

    private String title;
    private String subTitle;
    private String leftText;
    private String rightText;
    private String singleText;

    /**
     * Only initDefaultColors assigns the title color, because DialogBuilder has no title-color
     * setter, so the title always uses the default.
     */
    private int titleColor;
    private int subTitleColor;
    private int leftColor;
    private int rightColor;
    private int singleColor;

    private boolean isLeftBold = false;
    private boolean isRightBold = false;
    private boolean isSingleBold = false;

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener singleListener;

    /**
     * Measured in dp and converted to pixels in initDialogLayoutParams. A value of 0 or less means
     * WRAP_CONTENT.
     */
    private int width = 270;
    /**
     * WRAP_CONTENT is negative, so it fails the height > 0 test and the height stays wrap-content.
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public CJPayCommonDialog(@NonNull Context context) {
        super(context, R.style.CJ_Pay_Dialog_With_Layer);
        initDefaultColors(context);
    }

    public CJPayCommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDefaultColors(context);
    }

    private void initDefaultColors(Context context) {
        // Sets the defaults before any builder call, so a builder setter called later overrides
        // them.
        singleColor = leftColor = rightColor = context.getResources().getColor(R.color.cj_pay_color_new_blue);
        titleColor = subTitleColor = context.getResources().getColor(R.color.cj_pay_color_black_34);
    }

    public View getDefaultDialogView(Activity activity) {
        // Uses the English layout only when the host language string is exactly "en". Any other
        // value, including null, selects the standard layout.
        int resLayoutId = "en".equals(CJPayHostInfo.languageTypeStr) ? R.layout.cj_pay_view_common_en_dialog_layout
                : R.layout.cj_pay_view_common_dialog_layout;
        // The view is inflated with no parent, so it has no layout params until setContentView
        // attaches it to the window.
        return activity.getLayoutInflater().inflate(resLayoutId, null);
    }

    /**
     * Every setter writes directly into the single dialog created in the constructor. Calling
     * build() a second time runs init again on that same instance.
     */
    public static class DialogBuilder extends Builder {
        private CJPayCommonDialog mDialog;
        private Context mContext;

        public DialogBuilder(@NonNull Context context) {
            mContext = context;
            mDialog = new CJPayCommonDialog(context);
        }

        public DialogBuilder(@NonNull Context context, int themeResId) {
            mContext = context;
            mDialog = new CJPayCommonDialog(context, themeResId);
        }

        @NonNull
        @Override
        public Builder setContentView(View view) {
            mDialog.mContentContainer = view;
            return this;
        }

        @NonNull
        @Override
        public Builder setCancelable(Boolean cancelable) {
            // Unboxing the Boolean here throws NullPointerException if null is passed. The same
            // applies to setCanceledOnTouchOutside.
            mDialog.mIsCancelable = cancelable;
            return this;
        }

        @NonNull
        @Override
        public Builder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            mDialog.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        @NonNull
        @Override
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mDialog.mCancelListener = listener;
            return this;
        }

        @NonNull
        @Override
        public Builder setTitle(String title) {
            mDialog.title = title;
            return this;
        }

        @NonNull
        @Override
        public Builder setLeftText(String leftText) {
            // The left text feeds the view with the cancel-button id, and the right text feeds the
            // confirm-button id.
            mDialog.leftText = leftText;
            return this;
        }

        @NonNull
        @Override
        public Builder setRightText(String rightText) {
            mDialog.rightText = rightText;
            return this;
        }

        @NonNull
        @Override
        public Builder setSingleText(String singleText) {
            mDialog.singleText = singleText;
            return this;
        }

        @NonNull
        @Override
        public Builder setSubTitle(String subTitle) {
            mDialog.subTitle = subTitle;
            return this;
        }

        @NonNull
        @Override
        public Builder setLeftColor(int color) {
            mDialog.leftColor = color;
            return this;
        }

        @NonNull
        @Override
        public Builder setRightColor(int color) {
            mDialog.rightColor = color;
            return this;
        }

        @NonNull
        @Override
        public Builder setSingleColor(int color) {
            mDialog.singleColor = color;
            return this;
        }

        @NonNull
        @Override
        public Builder setSubTitleColor(int color) {
            mDialog.subTitleColor = color;
            return this;
        }

        @NonNull
        @Override
        public Builder setLeftIsBold(boolean isBold) {
            mDialog.isLeftBold = isBold;
            return this;
        }

        @NonNull
        @Override
        public Builder setRightIsBold(boolean isBold) {
            mDialog.isRightBold = isBold;
            return this;
        }

        @NonNull
        @Override
        public Builder setSingleIsBold(boolean isBold) {
            mDialog.isSingleBold = isBold;
            return this;
        }

        @NonNull
        @Override
        public Builder setLeftListener(View.OnClickListener listener) {
            mDialog.leftListener = listener;
            return this;
        }

        @NonNull
        @Override
        public Builder setRightListener(View.OnClickListener listener) {
            mDialog.rightListener = listener;
            return this;
        }

        @NonNull
        @Override
        public Builder setSingleListener(View.OnClickListener listener) {
            mDialog.singleListener = listener;
            return this;
        }

        @Override
        public CJPayCommonDialog build() {
            // init needs the Context as well as the dialog, because the default layout can be
            // inflated only from an Activity.
            mDialog.init(mContext);
            return mDialog;
        }

    }

    public abstract static class Builder {
        public abstract CJPayCommonDialog build();

        public abstract Builder setContentView(View view);

        public abstract Builder setCancelable(Boolean cancelable);

        public abstract Builder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside);

        public abstract Builder setOnCancelListener(DialogInterface.OnCancelListener listener);

        public abstract Builder setTitle(String title);

        public abstract Builder setLeftText(String leftText);

        public abstract Builder setRightText(String rightText);

        public abstract Builder setSingleText(String singleText);

        public abstract Builder setSubTitle(String subTitle);

        public abstract Builder setLeftColor(int color);

        public abstract Builder setRightColor(int color);

        public abstract Builder setSingleColor(int color);

        public abstract Builder setSubTitleColor(int color);

        public abstract Builder setLeftIsBold(boolean isBold);

        public abstract Builder setRightIsBold(boolean isBold);

        public abstract Builder setSingleIsBold(boolean isBold);

        public abstract Builder setLeftListener(View.OnClickListener listener);

        public abstract Builder setRightListener(View.OnClickListener listener);

        public abstract Builder setSingleListener(View.OnClickListener listener);
    }

    /**
     * Keeps a view supplied through setContentView. Otherwise it inflates the default layout, but
     * only when the context is an Activity. It returns false when neither applies.
     */
    private boolean initRootView(Context context) {
        if (mContentContainer == null) {
            if (context instanceof Activity) {
                mContentContainer = getDefaultDialogView((Activity)context);
            }
        }
        return mContentContainer != null;
    }

    private void init(Context context) {
        // Without a content view the method returns before any styling, setContentView, cancel
        // settings or key listener. The returned dialog then has only what the Dialog constructor
        // set up.
        if (!initRootView(context)) {
            return;
        }
        // findViewById returns null for ids that a custom content view lacks. The init helpers
        // skip null views, so a custom view may contain any subset of these ids.
        TextView titleTV = mContentContainer.findViewById(R.id.cj_pay_common_dialog_title_view);
        TextView subTitleTV = mContentContainer.findViewById(R.id.cj_pay_common_dialog_sub_title_view);
        TextView confirmBtnTV = mContentContainer.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
        TextView cancelBtnTV = mContentContainer.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);
        TextView singleBtnTV = mContentContainer.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
        View verticalDivider = mContentContainer.findViewById(R.id.cj_pay_common_dialog_vertical_divider);
        initTitleStyle(titleTV, title, titleColor);
        initTitleStyle(subTitleTV, subTitle, subTitleColor);
        initBtn(cancelBtnTV, leftText, leftColor, isLeftBold, leftListener);
        initBtn(confirmBtnTV, rightText, rightColor, isRightBold, rightListener);
        initBtn(singleBtnTV, singleText, singleColor, isSingleBold, singleListener);
        initDivider(verticalDivider);

        // Must run before initDialogLayoutParams. Attaching the view to the window gives it layout
        // params, and the inflated view has none before that.
        setContentView(mContentContainer);
        setCancelable(mIsCancelable);
        setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // Applied after setCancelable, so the listener fires on cancel paths such as an outside
        // touch when those are enabled.
        setOnCancelListener(mCancelListener);
        // Consume the back key so it does not dismiss the dialog
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                // Only the first back event, with repeat count 0, is consumed. Repeated events
                // return false and fall through to the default key handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        initDialogLayoutParams(context);
    }

    private void initDialogLayoutParams(Context context) {
        // Adjusts the params the window assigned during setContentView instead of replacing them.
        // With the defaults, the width becomes 270 dp in pixels and the height stays wrap-content.
        ViewGroup.LayoutParams layoutParams = mContentContainer.getLayoutParams();
        if (width > 0) {
            layoutParams.width = CJPayBasicUtils.dipToPX(context, width);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (height > 0) {
            layoutParams.height = CJPayBasicUtils.dipToPX(context, height);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        mContentContainer.setLayoutParams(layoutParams);
    }

    private void initDivider(View view) {
        if (view == null) {
            return;
        }
        // A non-empty single-button text means the dialog uses one button, so the divider between
        // the left and right buttons is hidden. When the single text is null or empty, the divider
        // shows.
        if (!TextUtils.isEmpty(singleText)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void initBtn(TextView textView, String text, int color, boolean isBold, View.OnClickListener listener) {
        if (textView == null) {
            return;
        }
        // Null or empty text hides the button, and its listener is never attached. The same button
        // therefore shows or hides depending only on whether it has text.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setTextColor(color);
            if (isBold) {
                // defaultFromStyle swaps in the platform default typeface, so any font family the
                // layout set on this view is replaced in both branches.
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            textView.setOnClickListener(listener);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void initTitleStyle(TextView textView, String title, int titleColor) {
        if (textView == null) {
            return;
        }
        // Uses the same empty-means-hidden rule as the buttons, so a dialog built without a
        // subtitle shows only its title.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(titleColor);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
