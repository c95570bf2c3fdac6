package com.bytedance.edu.pony.framework.mvp

interface IView<VD : IView.IViewDelegate> : ILifeCycle {

    // A delegate sender as the bridge to send event with presenter
    interface IViewDelegate

    /**
     * Inject ViewDelegate which can call presenter to handle user events
     */
    fun injectDelegate(viewDelegate: VD?)
}
