/*
 * Defines the string constants used for study-tab tracking, split into event names (Event),
 * parameter keys (Param) and parameter values (Value). Nothing here combines them. Every member is
 * a compile-time const, so its string is inlined into each use site, and a changed value only
 * reaches code that is compiled again against it.
 */
package com.bytedance.edu.pony.study.statistics

/**
 * 学习 tab 相关埋点
 */
object Conf {

    /**
     * Renaming a Kotlin constant here changes only source code, but changing a string changes the
     * emitted event identifier at every use.
     */
    object Event {
        const val ENTER_TAB = "enter_tab"
        const val CLICK_TAB = "click_tab"
        const val NOTICE_POP_SHOW = "notice_popup_show"
        const val NOTICE_POP_CLICK = "notice_popup_click"
        const val BANNER_SHOW = "banner_show"
        const val BANNER_CLICK = "banner_click"
        const val MAIN_AREA_SHOW = "main_area_show"
        const val MAIN_AREA_CLICK = "main_area_click"
        const val COURSE_SHOW = "course_show"
        const val COURSE_CLICK = "course_click"
        const val ADVISOR_TYPE = "advisor_type"
    }

    /**
     * Blank lines split these keys into loose groups. Some strings recur across objects, such as
     * "advisor" in both Param.ADVISOR and Value.ADVISOR, so the same text can act as a key or as a
     * value.
     */
    object Param {
        const val TAB_NAME = "tab_name"
        const val USER_TYPE = "user_type"
        const val IS_DIAGNOSIS = "is_diagnosis"
        const val DIAGNOSIS_TIME = "diagnosis_time"
        const val START_TIME = "start_time"
        const val END_TIME = "end_time"
        const val CYCLE = "cycle"
        const val LESSON = "lesson"
        const val CHECKOUT = "checkout"

        const val FROM_TAB_NAME = "from_tab_name"
        const val IS_DIAGNOSIS_DONE = "is_diagnosis_done"
        const val DIAGNOSIS_DONE_TIME = "diagnosis_done_time"

        const val BANNER_TYPE = "banner_type"
        const val BANNER_ID = "banner_id"
        const val BANNER_RANK = "banner_rank"

        const val MODULE_ID = "module_id"
        const val SUBJECT_SHOW = "subject_show"
        const val MY_PLAN = "my_plan"
        const val OTHER_CLASS = "other_class"

        const val COURSE_ID = "course_id"
        const val COURSE_RANK = "course_rank"
        const val RIGHT_RATE = "right_rate"
        const val STUDY_PLAN_TIME = "study_plan_time"
        const val CREATE_SCHEDULE_ENGLISH = "create_schedule_english"
        const val PLAN_SCHOOL_BAR_NOTIFY = "plan_school_bar_notify"
        const val PLAN_SCHOOL_BAR_RE = "plan_school_bar_re"
        const val LESSON_STATUS = "lesson_status"
        const val LESSON_NAME = "lesson_name"
        const val LESSON_ID = "lesson_id"
        const val LESSON_GROUP_ID = "lesson_group_id"

        const val DIAGNOSIS_REMIND = "diagnosis_remind"

        const val ENGLISH_PLAN_TIME = "english_plan_time"
        const val PLAN_TYPE = "plan_type"
        const val COURSE_NAME = "course_name"
        const val BEGIN_DIAGNOSIS = "begin_diagnosis"
        const val TASK_STATUS = "task_status"
        const val LEARN_TAB_SHOW = "learn_tab_show"
        const val LEARN_TAB_CLICK = "learn_tab_click"
        const val LEARN_TAB = "learn_tab"

        const val MORE_CHOOSE = "more_choose"
        const val MORE_CONFIRM = "more_confirm"
        const val ENTRANCE_STATUS = "entrance_status"
        const val HAS_UNFINISH = "has_unfinish"

        const val MODULE_NAME = "module_name"
        /**
         * The Kotlin name and the string differ here and again at RECOMMAND_TYPE, so search by the
         * string when matching recorded data to code.
         */
        const val RECOMD_DIALOG = "recommendation"
        const val LESSON_KIND = "lesson_kind"
        const val AREA_TYPE = "area_type"
        const val CLASS_CLICK = "class_click"
        /**
         * Each subject has its own key, listed separately rather than as one key that takes a
         * subject value.
         */
        const val CLASS_SHOW_PHYSICS = "class_show_physics"
        const val CLASS_SHOW_MATH = "class_show_math"
        const val CLASS_SHOW_ENGLISH = "class_show_english"
        const val CLASS_SHOW_BIOLOGY = "class_show_biology"
        const val CLASS_SHOW_CHEMISTRY = "class_show_chemistry"
        const val RECOMMAND_TYPE = "recommendation_type"
        const val SUBJECT = "subject"
        const val LESSON_USAGE_TYPE = "lesson_usage_type"
        const val COURSE_BEGIN = "course_begin"
        const val PLAN_GUIDE = "plan_guide"
        const val IS_ADVISOR = "is_advisor"
        const val ADVISOR = "advisor"
        const val COIN_BALANCE = "coin_balance"
        const val CANNOT_CHANGE_SCHEDULE = "cannot_change_schedule"
        const val CHANGE_SCHEDULE = "change_schedule"
        const val CLICK_TEXT = "click_text"
    }

    /**
     * Value strings are not unique: NO_ORDER and UN_OPEN_LESSON are both "0", and HAS_ORDER and
     * OPEN_LESSON are both "1". A value therefore only has meaning together with the key it is
     * paired with.
     */
    object Value {
        const val TAB_LEARN = "learn"
        const val TAB_COURSE = "course"
        const val TAB_MINE = "mine"
        const val HOME_PAGE = "home_page"
        const val DRAWCOIN = "draw_coins"
        const val SETTING = "setting"
        const val NO_ORDER = "0"
        const val HAS_ORDER = "1"
        const val MORE = "more"
        const val OPEN_LESSON = "1"
        const val UN_OPEN_LESSON = "0"
        const val STUDY = "study"
        const val PLAN_DETAIL = "plan_detail"
        const val AVALIABLE = "available"
        const val UNAVAILABLE = "unavailable"
        const val STUDY_PALN = "study_plan"
        /**
         * OPEN and UN_OPEN are word strings, separate from the "1" and "0" strings of OPEN_LESSON
         * and UN_OPEN_LESSON, so the two sets cannot be swapped for each other.
         */
        const val OPEN = "open"
        const val UN_OPEN = "unopen"
        /**
         * These four status words sit beside CONFIRM_UNFINISH below, whose string
         * ("confirm_unfinish") differs from UN_FINISH ("unfinish").
         */
        const val CONTINUE = "continue"
        const val UN_START = "unstart"
        const val UN_FINISH = "unfinish"
        const val FINISH = "finish"
        const val DIAGNO_ENTRANCE = "dasgnosis_entrance"
        const val CANCEL = "cancel"
        const val CONFIRM = "confirm"
        const val CONFIRM_MORE = "confirm_more"
        const val CONFIRM_UNFINISH = "confirm_unfinish"
        const val AGREE = "agree"
        const val CHANGE_BAR = "change_bar"
        const val ADVISOR = "advisor"
        const val WHY = "why"
        const val SKIP_DIAGNOSIS = "skip_diagnosis"
        const val ENTER_ASK = "enter_ask"
    }
}
