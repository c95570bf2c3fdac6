/*
 * Base presenter that gives its view a delegate, then starts view before model and stops model
 * before view.
 */
package com.bytedance.edu.pony.framework.mvp

import androidx.annotation.CallSuper

abstract class BasePresenter<out M : IModel, out V : IView<VD>, VD : IView.IViewDelegate>(val model: M, val view: V) : IPresenter<M, V> {

    /**
     * This runs during construction, before subclass properties are set, so createViewDelegate
     * must not read them.
     */
    init {
        view.injectDelegate(createViewDelegate())
    }

    abstract fun createViewDelegate(): VD

    @CallSuper
    override fun create() {
        view.create()
        model.create()
    }

    @CallSuper
    override fun destroy() {
        model.destroy()
        view.destroy()
    }
}
