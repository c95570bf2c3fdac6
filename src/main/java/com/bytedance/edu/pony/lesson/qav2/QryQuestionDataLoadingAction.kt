/*
 * This runnable logs the shared flag and shows the widget's loading view only if that flag is
 * still false when it runs. A null widget makes it a log-only no-op.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog

import kotlin.jvm.internal.Ref

class QryQuestionDataLoadingAction(
    private val ref:Ref.BooleanRef,
    private val widget:IQaWidget?) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7646).isSupported) return
        ALog.i("QuestionAnswer", "loadingshow" + ref.element)
        if (!ref.element) {
            widget?.showLoadingView()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
