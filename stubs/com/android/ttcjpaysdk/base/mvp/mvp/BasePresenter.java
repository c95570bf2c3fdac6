// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.mvp.mvp): a presenter holding its
// model and its view between attachView and detachView.
package com.android.ttcjpaysdk.base.mvp.mvp;

public class BasePresenter<M extends MvpModel, V extends MvpView> {
    private M model;
    private V rootView;

    @SuppressWarnings("unchecked")
    public void attachView(MvpModel model, MvpView view) {
        this.model = (M) model;
        this.rootView = (V) view;
    }

    public void detachView() {
        model = null;
        rootView = null;
    }

    public V getRootView() {
        return rootView;
    }
}
