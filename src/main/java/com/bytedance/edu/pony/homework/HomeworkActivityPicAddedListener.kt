/*
 * Used where a picture-added callback is expected: it casts the held view to BaseQuestionPageView
 * and passes it the new AnswerImage.
 */
package com.bytedance.edu.pony.homework

import android.view.View
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.widget.BaseQuestionPageView

class HomeworkActivityPicAddedListener(private val view: View): (AnswerImage) -> Unit {
    override fun invoke(it: AnswerImage) {
        (view as BaseQuestionPageView).onNewPicAdded(it) // 把新图片添加到当前题目页
    }
}
