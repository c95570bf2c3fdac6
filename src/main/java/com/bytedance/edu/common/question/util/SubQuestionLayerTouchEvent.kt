/*
 * Names the two drag phases that onSubQuestionLayerTouchEvent reports for the sub-question layer.
 */
package com.bytedance.edu.common.question.util

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class SubQuestionLayerTouchEvent {
    DragStart, DragEnd;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
