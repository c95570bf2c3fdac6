// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.presenter): asks the pay
// service for the request params of an outer app's payment. The pay service is not here, so the
// view is told, on the main thread, that the params could not be had.
package com.android.ttcjpaysdk.integrated.counter.presenter;

import android.os.Handler;
import android.os.Looper;

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter;
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract;
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel;

public class CJPayOuterPayPresenter extends BasePresenter<CJPayCounterModel, CJPayCounterContract.CJOuterPayParamsView> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void tradePayParams(final String token) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CJPayCounterContract.CJOuterPayParamsView view = getRootView();
                if (view != null) {
                    view.getPayParamsFailure(token == null ? "no token" : "pay service unavailable");
                }
            }
        });
    }
}
