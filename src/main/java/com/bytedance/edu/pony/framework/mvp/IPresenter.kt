package com.bytedance.edu.pony.framework.mvp

/**
 * Presenter - P层 joins a model and a view and drives their lifecycle.
 */
interface IPresenter<out M : IModel, out V : IView<*>> : ILifeCycle
