/*
 * Base view whose delegate field destroy resets to null; create does nothing.
 */
package com.bytedance.edu.pony.framework.mvp

abstract class BaseView<VD : IView.IViewDelegate>:IView<VD> {
    var viewDelegate : VD ?= null

    override fun create() {

    }

    override fun destroy() {
        viewDelegate = null
    }

}
