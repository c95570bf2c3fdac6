/*
 * Holds the string constants that HomeHitPoints pairs up to report home-page events to BDTracker:
 * event names sit in Event, parameter keys in Param and parameter values in Value.
 */
package com.bytedance.edu.pony.main.statistics

object Conf {
    object Event {
        const val BANNER_CLICK = "banner_click"
        const val BANNER_SHOW = "banner_show"
        const val MAIN_AREA_CLICK = "main_area_click"
        const val MAIN_AREA_SHOW = "main_area_show"
        const val COURSE_CLICK = "course_click"
        const val COURSE_SHOW = "course_show"
    }
    object Param {
        const val BANNER_ID = "banner_id"
        const val BANNER_TYPE = "banner_type"
        const val BANNER_RANK = "banner_rank"
        const val COURSE_ID = "course_id"
        const val COURSE_NAME = "course_name"
        const val LESSON_ID = "lesson_id"
        const val LESSON_NAME = "lesson_name"
        const val MODULE_ID = "module_id"
        const val MODULE_NAME = "module_name"
        const val COURSE_BEGIN = "course_begin"
        const val USER_TYPE = "user_type"
        const val COURSE_RANK = "course_rank"
        const val LESSON_TYPE = "lesson_type"
        const val LESSON_STATUS = "lesson_status"
    }
    object Value {
        const val SETTING = "setting"
        /**
         * UN_OPEN_LESSON and OPEN_LESSON reuse the strings "0" and "1" also held by NO_ORDER and
         * HAS_ORDER, so only the Param key they are sent under tells them apart.
         */
        const val UN_OPEN_LESSON = "0"
        const val OPEN_LESSON = "1"
        /**
         * UN_START and UN_FINISH are the lesson_status values that HomeHitPoints picks from a
         * current lesson's locked flag.
         */
        const val UN_START = "unstart"
        const val UN_FINISH = "unfinish"
        const val FINISH = "finish"
        const val NO_ORDER = "0"
        const val HAS_ORDER = "1"
        const val HOME_PAGE = "home_page"
    }
}
