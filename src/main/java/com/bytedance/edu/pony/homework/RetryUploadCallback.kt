/*
 * A function object that passes an AnswerImage to onNewPicAdded on the view it was built with. The
 * view must be a BaseQuestionPageView, or the cast in invoke throws ClassCastException, and a
 * supported proxy result skips the call.
 */
package com.bytedance.edu.pony.homework

import android.view.View
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.widget.BaseQuestionPageView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RetryUploadCallback(private val view: View) : (AnswerImage) -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(image: AnswerImage) {
        if (PatchProxy.proxy(arrayOf(image), this, changeQuickRedirect, false, 3571).isSupported) {
            return
        }
        (view as BaseQuestionPageView).onNewPicAdded(image)
    }
}
