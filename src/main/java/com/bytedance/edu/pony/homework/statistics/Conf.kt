/*
 * Defines the string constants used as parameter names and parameter values when homework
 * statistics events are reported. Event holds nothing yet; Param holds the course, lesson, item
 * and question keys, and Value holds the values placed under them.
 */
package com.bytedance.edu.pony.homework.statistics

object Conf {

    object Event {
    }

    object Param {
        const val COURSE_ID = "course_id"
        const val MODULE_ID = "module_id"
        const val LESSON_ID = "lesson_id"
        const val LESSON_TYPE = "lesson_type"
        const val ITEM_ID = "item_id"
        const val ITEM_TYPE = "item_type"

        const val QUESTION_ID = "question_id"
        const val QUESTION_TYPE = "question_type"
        const val QUESTION_RANK = "question_rank"

    }

    object Value {
        const val VOICE_BAR = "voice_bar"
        const val VOICE_BAR_CLICK = "voice_bar_click"
        const val VOICE_BAR_DRAG = "voice_bar_drag"

        const val OBJECTIVE = "objective"
        const val SUBJECTIVE = "subjective"

        const val PAGE_ANALYSIS_AFTER_ANSWER = "analysis_after_answer"
    }
}
