// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.viewholder): the base of
// the cashier's payment-method rows and the listeners its adapters set on them.
package com.android.ttcjpaysdk.integrated.counter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public interface OnConfirmAdapterListener {
        void onSelectPaymentMethodInfo(PaymentMethodInfo info);

        void onClickMorePayMethod();
    }

    public interface OnMethodAdapterListener {
        void onSelectPaymentMethodInfo(PaymentMethodInfo info);

        void onSelectBindCard(PaymentMethodInfo info);
    }

    public interface OnDyPayConfirmAdapterListener {
        void onSelectPaymentMethodInfo(PaymentMethodInfo info);
    }

    public OnConfirmAdapterListener onConfirmAdapterListener;
    public OnMethodAdapterListener onMethodAdapterListener;
    public OnDyPayConfirmAdapterListener onDyPayConfirmAdapterListener;

    protected PaymentMethodInfo boundInfo;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(PaymentMethodInfo info) {
        boundInfo = info;
    }
}
