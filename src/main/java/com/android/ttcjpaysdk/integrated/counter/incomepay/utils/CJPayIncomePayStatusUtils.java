/*
 * Process-wide singleton remembering whether the user turned on paying with income. The income
 * view writes the flag, and isUseIncomePay combines it with whether the checkout response offers
 * income pay.
 */
package com.android.ttcjpaysdk.integrated.counter.incomepay.utils;

import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;

public class CJPayIncomePayStatusUtils {
    private static CJPayIncomePayStatusUtils instance;

    private boolean incomePayStatus = false;
    private CJPayIncomePayStatusUtils() {

    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized CJPayIncomePayStatusUtils getInstance() {
        if (instance == null) {
            instance = new CJPayIncomePayStatusUtils();
        }
        return instance;
    }

    public void updateIncomePayStatus(boolean status) {
        incomePayStatus = status;
    }

    public boolean getIncomePayStatus() {
        return incomePayStatus;
    }

    /**
     * True only when both the checkout response reports income pay and the flag is on;
     * ShareData.checkoutResponseBean must be set before this is called.
     */
    public boolean isUseIncomePay() {
        return ShareData.checkoutResponseBean.isHasIncomePay() && incomePayStatus;
    }

    public void resetIncomePayStatus() {
        incomePayStatus = false;
    }
}
