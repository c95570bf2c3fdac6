/*
 * Reports reminder-card interactions for one QuestionAnswer to that answer's tracker as
 * click_button events. Each event is tagged with the question's id, type name and teacher type.
 * Image slides send nothing, while card slides and closing each send exactly one event.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.card.ICommonCard
import com.bytedance.edu.pony.lesson.common.card.ILessonCommonCardTracker

class LessonCardTracker(private val answer: QuestionAnswer) : ILessonCommonCardTracker {

    override fun slideImage(card: ICommonCard) {
    }

    override fun slideToImageBottom(card: ICommonCard) {
    }

    /**
     * Slides send an empty stay_time, and the direction chooses up_slide or down_slide.
     */
    override fun slideCard(isPrevious: Boolean, card: ICommonCard) {
        answer.tracker.onEvent("click_button", hashMapOf(
            "page_name" to "reminder_card",
            "button_type" to if (isPrevious) "up_slide" else "down_slide",
            "stay_time" to "",
            "question_id" to answer.qaV2Bean.questionId.toString(),
            "question_type" to answer.qaV2Bean.questionTypeName(),
            "question_type_teacher" to answer.qaV2Bean.teachItemType.toString()
        ))
    }

    /**
     * stay_time is the tracker's stay time since answer.showTipCardStartTime, sent as a string.
     */
    override fun clickClose() {
        answer.tracker.onEvent("click_button", hashMapOf(
            "page_name" to "reminder_card",
            "button_type" to "click_close",
            "stay_time" to answer.tracker.getStayTime(answer.showTipCardStartTime).toString(),
            "question_id" to answer.qaV2Bean.questionId.toString(),
            "question_type" to answer.qaV2Bean.questionTypeName(),
            "question_type_teacher" to answer.qaV2Bean.teachItemType.toString()
        ))
    }
}
