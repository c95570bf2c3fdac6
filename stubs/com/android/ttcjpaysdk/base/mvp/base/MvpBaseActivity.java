// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.mvp.base): the base of its MVP screens.
// It lays out getLayoutId(), binds the views, makes the presenter named by the subclass's type
// argument and attaches it with the model from c(); b() gives the presenter. Events listed by
// observerableEvents() reach onEvent through EventManager while the screen lives.
package com.android.ttcjpaysdk.base.mvp.base;

import android.app.Activity;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter;
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel;
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MvpBaseActivity<P extends BasePresenter> extends Activity implements MvpView {
    private P presenter;

    private final Observer observer = new Observer() {
        @Override
        public void onEvent(BaseEvent event) {
            MvpBaseActivity.this.onEvent(event);
        }

        @Override
        public Class<? extends BaseEvent>[] listEvents() {
            return observerableEvents();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        adjustViews();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(c(), this);
        }
        if (hasEvents()) {
            EventManager.INSTANCE.register(observer);
        }
    }

    @Override
    protected void onDestroy() {
        if (hasEvents()) {
            EventManager.INSTANCE.unregister(observer);
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    private boolean hasEvents() {
        Class<? extends BaseEvent>[] events = observerableEvents();
        return events != null && events.length > 0;
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        try {
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Class<P> cls = (Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0];
                return cls.newInstance();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The presenter, null before onCreate and after onDestroy. */
    public P b() {
        return presenter;
    }

    /** The model handed to the presenter. */
    protected abstract MvpModel c();

    protected abstract int getLayoutId();

    protected abstract void bindViews();

    protected abstract void adjustViews();

    public Class<? extends BaseEvent>[] observerableEvents() {
        return null;
    }

    public void onEvent(BaseEvent event) {
    }
}
