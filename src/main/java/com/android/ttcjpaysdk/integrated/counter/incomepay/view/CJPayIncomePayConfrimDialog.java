/*
 * Modal confirmation dialog centred on screen, showing a title, subtitle and content text with a
 * left and a right button whose click listeners come from the caller. The constructor only stores
 * these values; onCreate builds the views and then writes the stored text and listeners into them.
 * Nothing in this class dismisses the dialog, so the caller's listeners decide what a button press
 * does.
 */
package com.android.ttcjpaysdk.integrated.counter.incomepay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.android.ttcjpaysdk.integrated.counter.R;

public class CJPayIncomePayConfrimDialog extends Dialog {
    private String title;
    private String content;
    private String subTitle;
    private View.OnClickListener btnLeftClickListener;
    private View.OnClickListener btnRightClickListener;
    private Context context;

    private TextView titleTV;
    private TextView contentTV;
    private TextView btnLeft;
    private TextView btnRight;
    private TextView subTitleTV;

    public CJPayIncomePayConfrimDialog(Context context, String title, String subTitle,String content,
                                       View.OnClickListener btnLeftClickListener,
                                       View.OnClickListener btnRightClickListener) {
        // Applies the shared common dialog style instead of the platform default.
        super(context, R.style.CJPayCommonDialogStyle);
        this.context = context;
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
        this.btnLeftClickListener = btnLeftClickListener;
        this.btnRightClickListener = btnRightClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.cj_pay_income_pay_confirm_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置dialog在屏幕中间
        // Wrap-content sizing lets the layout decide the dialog's width and height.
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Taps outside do not close it; the back key still can, since cancelability itself is left
        // at the Dialog default.
        setCanceledOnTouchOutside(false);
        titleTV = (TextView) findViewById(R.id.tt_cj_pay_title);
        subTitleTV = (TextView) findViewById(R.id.tt_cj_pay_subtitle);
        contentTV = (TextView) findViewById(R.id.tt_cj_pay_content);
        btnLeft = (TextView) findViewById(R.id.tt_cj_pay_cancel_btn);
        btnRight = (TextView) findViewById(R.id.tt_cj_pay_confirm_btn);
    }

    private void initData(){
        titleTV.setText(title);
        subTitleTV.setText(subTitle);
        contentTV.setText(content);
        // Left is the cancel button and right the confirm button; a null listener leaves that
        // button with no click action.
        btnLeft.setOnClickListener(btnLeftClickListener);
        btnRight.setOnClickListener(btnRightClickListener);
    }
}
