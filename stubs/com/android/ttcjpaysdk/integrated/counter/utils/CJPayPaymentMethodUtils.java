// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.utils): whether a card is
// one whose balance the pay service found too low for this trade (ShareData.insufficientCardIds).
package com.android.ttcjpaysdk.integrated.counter.utils;

import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;

public class CJPayPaymentMethodUtils {
    public static boolean getIsInsufficient(String cardNo) {
        return cardNo != null && ShareData.insufficientCardIds != null && ShareData.insufficientCardIds.contains(cardNo);
    }
}
