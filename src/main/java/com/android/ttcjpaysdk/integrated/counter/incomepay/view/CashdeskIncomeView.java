/*
 * Compound view for the cashier row that offers paying with income: an icon, a title, an
 * available-income line, an amount-to-use line and a switch. The switch state is mirrored into the
 * CJPayIncomePayStatusUtils singleton both when code sets it through payWithIncome and, once
 * setPayWithIncomeStatesChangeListener has attached the handler, when the user flips it. The
 * amount-to-use line is visible only while the switch is on.
 */
package com.android.ttcjpaysdk.integrated.counter.incomepay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.ui.widget.CJPaySwitchButton;
import com.android.ttcjpaysdk.integrated.counter.R;
import com.android.ttcjpaysdk.integrated.counter.incomepay.utils.CJPayIncomePayStatusUtils;

public class CashdeskIncomeView extends RelativeLayout {

    private TextView mAvailableIncomeTextView;
    private TextView mNeedUseIncomeTextView;
    private ImageView mIconImageView;
    private View mContentView;
    private CJPaySwitchButton mSwitchButton;
    private TextView mIncomePayTitle;
    private PayWithIncomeStatesChangeListener mPayWithIncomeStatesChangeListener;

    public CashdeskIncomeView(Context context) {
        this(context, null);
    }

    public CashdeskIncomeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        // bindViews must follow init, since it looks up children of the inflated layout.
        bindViews();
    }

    private void init(Context context) {
        // Inflating with attachToRoot true adds the layout to this view and returns this view as
        // the root, so lookups on mContentView search these children.
        mContentView = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_income_pay_layout, this, true);
    }

    private void bindViews() {
        mIconImageView = mContentView.findViewById(R.id.cj_pay_income_pay_icon);
        mAvailableIncomeTextView = mContentView.findViewById(R.id.cj_pay_income_pay_available);
        mNeedUseIncomeTextView = mContentView.findViewById(R.id.cj_pay_income_pay_use_amount);
        mSwitchButton = mContentView.findViewById(R.id.cj_pay_income_switch);
        mIncomePayTitle = mContentView.findViewById(R.id.cj_pay_income_pay_name);
    }

    public void setIconImage(String url) {
        // The image loads asynchronously; the icon changes only when loadFinished is called back.
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderListener() {
            @Override
            public void loadFinished(Bitmap bitmap) {
                mIconImageView.setImageBitmap(bitmap);
            }
        });
    }

    public void setAvailableIncome(String income) {
        // The income string is inserted as the format argument of the string resource.
        String availableStr = this.getContext().getString(R.string.cj_pay_available_income, income);
        mAvailableIncomeTextView.setText(availableStr);
    }

    public void setNeedUseIncome(String income) {
        String useAmountStr = this.getContext().getString(R.string.cj_pay_income_need_use, income);
        mNeedUseIncomeTextView.setText(useAmountStr);
    }

    /**
     * Updates the switch, the shared singleton and the amount line together, so the status is
     * right even if no change listener has been attached yet.
     */
    public void payWithIncome(boolean isWithIncome) {
        mSwitchButton.setChecked(isWithIncome);
        CJPayIncomePayStatusUtils.getInstance().updateIncomePayStatus(isWithIncome);
        if (isWithIncome) {
            mNeedUseIncomeTextView.setVisibility(VISIBLE);
        } else {
            mNeedUseIncomeTextView.setVisibility(GONE);
        }
    }

    public boolean getIncomepaySwitchStatus() {
        return mSwitchButton.isChecked();
    }

    public void setPayWithIncomeStatesChangeListener(PayWithIncomeStatesChangeListener listener) {
        mPayWithIncomeStatesChangeListener = listener;
        // This is the only place the switch's change handler is attached; before this call this
        // class does not react to the user flipping the switch.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mNeedUseIncomeTextView.setVisibility(VISIBLE);
                } else {
                    mNeedUseIncomeTextView.setVisibility(GONE);
                }
                CJPayIncomePayStatusUtils.getInstance().updateIncomePayStatus(isChecked);
                // Called after the singleton is updated, so the listener sees the new status; the
                // listener must be non-null, since it is called on every change.
                mPayWithIncomeStatesChangeListener.onPayWithIncomeStatesChanged(isChecked);
            }
        });
    }

    public void setIncomePayTitle(String title) {
        mIncomePayTitle.setText(title);
    }

    public void setIncomePaySubTitle(String subTitle) {
        // Writes into the same TextView as setAvailableIncome, so whichever of the two runs last
        // decides the text.
        mAvailableIncomeTextView.setText(subTitle);
    }

    public void toggleIncomePayStatus() {
        mSwitchButton.toggle();
    }

    public interface PayWithIncomeStatesChangeListener {
        // 用户使用收入进行支付状态发生了改变
        void onPayWithIncomeStatesChanged(boolean status);
    }
}
