/*
 * When invoked, this callback shows the question's tips as common cards over the answer container.
 * Non-null tips are wrapped in TipCommonCardAdapter. If the container exists, the tip count is
 * incremented, feedback playback is paused and the global needAddCurrentVideoPlayPos flag is
 * cleared. Both are restored when the cards close. Nothing happens when the tips are null or empty
 * or when the container is null.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.card.LessonCommonCardsWidget
import com.bytedance.edu.pony.lesson.common.utils.needAddCurrentVideoPlayPos
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SeeTipsAction(private val answer: QuestionAnswer) : Function0<Unit> {
    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7653).isSupported) return
        val tips = answer.qaV2Bean.tips
        if (tips != null && tips.isNotEmpty()) {
            // A tips list that holds only nulls still goes ahead and displays an empty card list.
            tips.filterNotNull().map { TipCommonCardAdapter(it) }.let { list ->
                answer.mContainer?.let {
                    answer.showTipsCnt++
                    val widget = LessonCommonCardsWidget(it.context)
                    needAddCurrentVideoPlayPos = false
                    answer.feedback.pause()
                    widget.tag = "TIPS_CARD"
                    // Playback resumes once the tip cards are closed
                    widget.display(it, list) {
                        answer.feedback.resume()
                        needAddCurrentVideoPlayPos = true
                    }
                    widget.lessonCommonCardTracker = answer.lessonCardTracker
                    answer.showTipCardStartTime = answer.tracker.getStartTime()

                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
