/*
 * Base MVP fragment that builds its presenter by reflection from the subclass's type argument and
 * attaches it to createModel() and this fragment. The presenter is detached when the view is
 * destroyed. The event-bus observer follows the same view lifecycle: it forwards to onEvent and is
 * registered on view creation and unregistered on destruction, but only when observerableEvents()
 * is non-empty.
 */
package com.android.ttcjpaysdk.base.mvp.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView

import java.lang.reflect.ParameterizedType

/**
 * fragment的MVP基类
 */
abstract class MvpBaseFragment<P> : BaseFragment(), MvpView where P : BasePresenter<out MvpModel, out MvpView> {

    override fun getContext(): Context? {
        return if (getActivity() == null) null else getActivity() as Context
    }

    protected var presenter: P? = null
        private set

    private lateinit var mObserver: Observer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // onAttach normally runs first and already sets the presenter, so this check only rebuilds
        // it when the view is recreated after onDestroyView cleared it.
        if (presenter == null) {
            presenter = initPresenter()
            presenter?.attachView(createModel(), this)
        }
        registerEventBus()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        presenter = initPresenter()
        presenter?.attachView(createModel(), this)
    }

    override fun onDestroyView() {
        if (presenter != null) {
            presenter?.detachView()
            // After this, presenter stays null until the next onAttach or until the view is
            // created again.
            presenter = null
        }
        unRegisterEventBus()
        super.onDestroyView()
    }

    // 通过泛型参数反射创建Presenter，失败时返回null
    private fun <T> initPresenter(): T? {
        try {
            // Reads the first type argument of the immediate superclass, so a subclass that
            // extends through an intermediate class or with no type arguments gets null. A
            // presenter without an accessible no-argument constructor also yields null, because
            // the exception from newInstance is swallowed.
            val genericSuperclass = javaClass.genericSuperclass
            if (genericSuperclass != null) {
                if (genericSuperclass !is ParameterizedType) {
                    return null
                }
                val parameterizedType = genericSuperclass
                val cls = parameterizedType.actualTypeArguments[0] as Class<T>

                return cls.newInstance()
            }
        } catch (e: Exception) {
        }

        return null
    }

    private fun registerEventBus() {
        mObserver = object : Observer {
            override fun onEvent(event: BaseEvent) {
                this@MvpBaseFragment.onEvent(event)
            }

            override fun listEvents(): Array<Class<out BaseEvent>> {
                return observerableEvents()!!
            }
        }

        if (observerableEvents()?.isNotEmpty() == true) {
            EventManager.register(mObserver)
        }
    }

    /**
     * Needs mObserver to have been assigned by registerEventBus. The same non-empty test pairs
     * each unregister with a register only if observerableEvents() returns the same answer both
     * times.
     */
    private fun unRegisterEventBus() {
        if (observerableEvents()?.isNotEmpty() == true) {
            EventManager.unregister(mObserver)
        }
    }

    open fun observerableEvents(): Array<Class<out BaseEvent>>?{
        return null
    }

    open fun onEvent(event: BaseEvent) {}

    protected abstract fun createModel(): MvpModel

}
