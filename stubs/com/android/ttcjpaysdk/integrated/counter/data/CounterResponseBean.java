// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the checkout answer of the cashier.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CounterResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public Data data = new Data();
    public BalancePayInfo balancePayInfo = new BalancePayInfo();
    public IncomeInfo incomeInfo = new IncomeInfo();

    public boolean isHasIncomePay() {
        return incomeInfo.show_income_pay;
    }

    /** Income that can be spent, in fen. */
    public long getIncomeAmount() {
        return incomeInfo.income_amount;
    }

    public static class Data implements CJPayObject {
        public java.util.List<TypeItems> paytype_items = new java.util.ArrayList<>();
        public CashDeskShowConf cashdesk_show_conf = new CashDeskShowConf();
        public TradeInfo trade_info = new TradeInfo();
        public MerchantInfo merchant_info = new MerchantInfo();
    }

    public static class CashDeskShowConf implements CJPayObject {
        public Theme theme = new Theme();
        public String half_screen_upper_msg = "";
    }

    public static class Theme implements CJPayObject {
        public String pay_type_msg_color = "";
    }

    public static class BalancePayInfo implements CJPayObject {
        public long balance_amount = 0;
    }

    public static class IncomeInfo implements CJPayObject {
        public boolean show_income_pay = false;
        public long income_amount = 0;
    }
}
