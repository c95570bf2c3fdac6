/*
 * Dismiss callback for a negative feedback widget. It logs the index and notifies the handler
 * through negativeOnDismiss, then calls the widget's dismiss. The widget is removed from the
 * handler's feedback container only inside the callback passed to dismiss. Unlike the click and
 * fallback actions, it ignores the shared flag, so it runs on every call.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.edu.pony.lesson.qav2.feedback.NegativeFeedbackWidget
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.Ref

class NegativeWidgetDismissAction(
        private val widget: NegativeFeedbackWidget,
        private val handler: AnswerFeedBackHandler,
        private val index: Int,
        private val bean: TeacherAlphaPlayerBean,
        private val flag: Ref.BooleanRef,
        private val startTime: Long
) : (() -> Unit) {

    override fun invoke() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 7566).isSupported) return
        Logger.i("ANSWERFB", "negativeDismiss" + index)
        handler.negativeOnDismiss(index)
        // Removal waits for dismiss to invoke its callback, so the widget stays in
        // mFeedbackContainer until then.
        widget.dismiss {
            handler.mFeedbackContainer.removeView(widget)
        }
    }

    companion object{
        @JvmField
        var changeQuickRedirect:ChangeQuickRedirect? = null
    }
}
