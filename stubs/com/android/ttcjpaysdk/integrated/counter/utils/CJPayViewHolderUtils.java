// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.utils): fills the
// icon, title, label and subtitle of a payment-method row.
package com.android.ttcjpaysdk.integrated.counter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

public class CJPayViewHolderUtils {
    private static void size(View view, int size) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            view.setLayoutParams(params);
        }
    }

    public static void setIconSize(ViewGroup iconLayout, ImageView icon, ImageView mask, int size) {
        size(iconLayout, size);
        size(icon, size);
        size(mask, size);
    }

    /** Card rows keep 24dp icons; other methods show theirs at 20dp. */
    public static void updateIconSize(Context context, PaymentMethodInfo info, ViewGroup iconLayout) {
        if (info == null || iconLayout == null) {
            return;
        }
        boolean card = "quickpay".equals(info.paymentType) || "addspecificcard".equals(info.paymentType)
                || "addnormalcard".equals(info.paymentType);
        size(iconLayout, CJPayBasicUtils.dipToPX(context, card ? 24f : 20f));
    }

    /**
     * Shows the title; a card's title that is wider than the row allows (the screen less
     * reservedDp and the label) is cut before its bracket, and true is returned.
     */
    public static boolean setTitleWithEllipsize(Context context, TextView titleView, TextView labelView, String title,
                                                String mark, float reservedDp, boolean isCard) {
        if (titleView == null) {
            return false;
        }
        String text = title == null ? "" : title;
        float available = CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, reservedDp);
        if (labelView != null && !TextUtils.isEmpty(mark)) {
            available -= labelView.getPaint().measureText(mark) + CJPayBasicUtils.dipToPX(context, 8f);
        }
        int bracket = firstBracket(text);
        if (isCard && bracket > 0 && titleView.getPaint().measureText(text) > available) {
            titleView.setText(text.substring(0, bracket));
            return true;
        }
        titleView.setText(text);
        return false;
    }

    private static int firstBracket(String text) {
        int full = text.indexOf("（");
        int ascii = text.indexOf("(");
        if (full < 0) {
            return ascii;
        }
        if (ascii < 0) {
            return full;
        }
        return Math.min(full, ascii);
    }

    public static void setRecommendView(Context context, TextView labelView, String mark) {
        if (labelView == null) {
            return;
        }
        if (TextUtils.isEmpty(mark)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(mark);
            labelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The subtitle, led by the card tail that was cut from the title; the icon label beside it.
     */
    public static void setSubTitleAndSubIcon(Context context, TextView subTitleView, TextView subIconView,
                                             String subIcon, String subTitle, int maxWidth,
                                             boolean insufficient, String titleTail) {
        if (subTitleView != null) {
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(titleTail)) {
                text.append(titleTail);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                if (text.length() > 0) {
                    text.append(" ");
                }
                text.append(subTitle);
            }
            if (maxWidth > 0) {
                subTitleView.setMaxWidth(maxWidth);
            }
            subTitleView.setText(text);
            subTitleView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        }
        if (subIconView != null) {
            if (TextUtils.isEmpty(subIcon) || insufficient) {
                subIconView.setVisibility(View.GONE);
            } else {
                subIconView.setText(subIcon);
                subIconView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setIconUrl(final ImageView iconView, ImageView maskView, final String url, boolean enabled) {
        if (maskView != null) {
            maskView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
        if (iconView == null || TextUtils.isEmpty(url)) {
            return;
        }
        iconView.setTag(url);
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderListener() {
            @Override
            public void loadFinished(Bitmap bitmap) {
                if (bitmap != null && url.equals(iconView.getTag())) {
                    iconView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
