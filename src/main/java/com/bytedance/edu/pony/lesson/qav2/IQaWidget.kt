/*
 * Defines the widget side of the Q&A pair. injectQA stores the controller only in a weak
 * reference, so the widget does not keep it alive, and the controller property reads it back.
 * Default bodies leave the no-data hooks empty.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference

interface IQaWidget {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val controller: IQaController?
        get() {
            // A supported patch proxy supplies the controller; otherwise it comes from the weak
            // reference, which gives null before injectQA runs or after the controller is
            // collected.
            val proxy = PatchProxy.proxy(arrayOf<Any>(this), null, changeQuickRedirect, true, 7608)
            return if (proxy.isSupported) {
                proxy.result as IQaController?
            } else {
                mainController?.get()
            }
        }
    var mainController: WeakReference<IQaController>?

    fun injectQA(main: IQaController) {
        if (PatchProxy.proxy(arrayOf(this, main), null, changeQuickRedirect, true, 7609).isSupported) return
        mainController = WeakReference(main)
    }

    /**
     * 显示loading
     */
    fun showLoadingView()

    /**
     * Empty by default, so widgets that never show a no-data view need not override it.
     */
    fun hideNoDataView() {

    }

    /**
     * view 显示后
     */
    fun onStart()


    /**
     * 数据加载失败
     */
    fun showNoDataView(invoke: () -> Unit) {
        // The default body drops the retry callback: nothing is shown and invoke is never called
        // unless an implementer overrides this.
        if (PatchProxy.proxy(arrayOf(this, invoke), null, changeQuickRedirect, true, 7610).isSupported) return
    }


}
