/*
 * Holds the cashier counter's session state in static fields that every counter screen shares: the
 * checkout and trade-confirm responses, host info, insufficient-card data, the open counter
 * activities and the chosen payment method. The bytepay pay type info is either set directly or
 * derived lazily from the checkout response and then cached. The chosen method lives in two slots,
 * a normal one and a "without checkbox" one; most getters prefer the latter and fall back to the
 * former, and releasing clears only the latter. Instance fields carry per-object selection and
 * click-enable flags apart from the static slots.
 */
package com.android.ttcjpaysdk.integrated.counter.beans;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems;

import java.util.ArrayList;
import java.util.List;

public class ShareData {

    public static CounterResponseBean checkoutResponseBean = null;
    public static CounterTradeConfirmResponseBean tradeConfirmResponseBean = null;

    public static CJPayHostInfo hostInfo;

    public static ArrayList<String> insufficientCardIds = null;
    public static String insufficientTipStr = "";

    public static List<Activity> counterActivities = new ArrayList<>();

    /**
     * Filled by the setter or lazily by the getter; once non-null it is returned as is, even if
     * checkoutResponseBean is replaced later.
     */
    private static PayTypeItemInfo cJPayPayTypeItemInfo;
    private static PaymentMethodInfo mSelectMethodInfo;
    private static PaymentMethodInfo mSelectMethodInfoWithoutCheckbox;

    /**
     * Instance fields are separate per ShareData object and are not read by any of the static
     * getters.
     */
    public PaymentMethodInfo selectPaymentMethodInfo = new PaymentMethodInfo();
    public PaymentMethodInfo selectDetailMethodInfo = new PaymentMethodInfo();

    public boolean isAddBankCard = false;
    public boolean isItemOnclickEnable = true;
    //支付方式列表每一个item的点击状态
    public boolean isMethodItemOnclickEnable = true;
    public boolean isShowInsufficient = false;
    public boolean updateDataAndView = false;

    public static void setCJPayPayTypeItemInfo(PayTypeItemInfo info) {
        cJPayPayTypeItemInfo = info;
    }

    /**
     * Resolution order: the cached value; else the first paytype item whose ptcode is "bytepay",
     * parsed from its item info and cached; else a fresh empty PayTypeItemInfo.
     */
    public static PayTypeItemInfo getCJPayPayTypeItemInfo() {
        if (null != cJPayPayTypeItemInfo) {
            return cJPayPayTypeItemInfo;
        }
        if (checkoutResponseBean != null) {
            for (TypeItems items : checkoutResponseBean.data.paytype_items) {
                if ("bytepay".equals(items.ptcode)) {
                    cJPayPayTypeItemInfo = CJPayJsonParser.fromJson(items.paytype_item_info, PayTypeItemInfo.class);
                    return cJPayPayTypeItemInfo;
                }
            }
        }
        // This fallback is not cached, so a later call can still find bytepay once
        // checkoutResponseBean is set.
        return new PayTypeItemInfo();
    }

    /**
     * Stores the result of a JSON round trip of info rather than the caller's object itself.
     */
    public static void setCJPayPaymentMethodInfo(PaymentMethodInfo info) {
        mSelectMethodInfo = CJPayJsonParser.fromJson(CJPayJsonParser.toJsonObject(info), PaymentMethodInfo.class);
    }

    public static void setSelectMethodInfoWithoutCheckbox(PaymentMethodInfo info) {
        mSelectMethodInfoWithoutCheckbox = CJPayJsonParser.fromJson(CJPayJsonParser.toJsonObject(info), PaymentMethodInfo.class);
    }

    /**
     * Takes the without-checkbox slot only when it and its paymentType are non-null; otherwise
     * tries mSelectMethodInfo the same way, and returns null if neither qualifies.
     */
    public static String getSelectMethod() {
        if (mSelectMethodInfoWithoutCheckbox != null && mSelectMethodInfoWithoutCheckbox.paymentType != null) {
            return mSelectMethodInfoWithoutCheckbox.paymentType;
        } else if (mSelectMethodInfo != null && mSelectMethodInfo.paymentType != null) {
            return mSelectMethodInfo.paymentType;
        }
        return null;
    }

    /**
     * Unlike getSelectMethod, picks the without-checkbox slot whenever that object is non-null,
     * without checking its fields.
     */
    public static String getSelectCardType() {
        if (mSelectMethodInfoWithoutCheckbox != null) {
            return mSelectMethodInfoWithoutCheckbox.card.card_type;
        } else if (mSelectMethodInfo != null) {
            return mSelectMethodInfo.card.card_type;
        }
        return null;
    }

    public static String getSelectTitle() {
        if (mSelectMethodInfoWithoutCheckbox != null) {
            return mSelectMethodInfoWithoutCheckbox.title;
        } else if (mSelectMethodInfo != null) {
            return mSelectMethodInfo.title;
        }
        return null;
    }

    /**
     * Reads only mSelectMethodInfo and ignores the without-checkbox slot.
     */
    public static String getSelectCardName() {
        if (mSelectMethodInfo != null) {
            return mSelectMethodInfo.card.bank_name;
        }
        return null;
    }

    /**
     * Clears only the without-checkbox slot, so the getters fall back to mSelectMethodInfo
     * afterwards.
     */
    public static void releaseSelectMethodInfoWithoutCheckbox() {
        mSelectMethodInfoWithoutCheckbox = null;
    }
}
