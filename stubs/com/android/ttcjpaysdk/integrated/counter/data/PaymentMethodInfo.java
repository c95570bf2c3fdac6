// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): one payment method row of the cashier.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class PaymentMethodInfo implements CJPayObject {
    public String paymentType = "";
    public String title = "";
    public String mark = "";
    public String sub_title = "";
    public String sub_title_icon = "";
    public String icon_url = "";
    public String card_no = "";
    /** "1" when the method can be used. */
    public String status = "";
    public boolean isChecked = false;
    public boolean isLoading = false;
    public boolean isShowLoading = false;
    public CardInfo card = new CardInfo();
    public VoucherInfo voucher_info = new VoucherInfo();

    public boolean isCardAvailable() {
        return "1".equals(status);
    }

    public boolean isCardInactive() {
        return "inactive".equals(card.status);
    }
}
