/*
 * Holds the string constants for tracking events, grouped so call sites read as Conf.Event (event
 * names), Conf.Param (payload keys) and Conf.Value (payload values). ElectiveHitPoint builds every
 * payload from these constants, so changing one of them changes what gets reported.
 */
package com.bytedance.edu.pony.elective.statistics

/**
 *  数据记录描点统计相关配置
 */
object Conf {

    /**
     * These names are passed as the first argument of BDTracker.onEvent. NOTICE_POPUP_SHOW is
     * reused by two report paths, onNoticePopupShow and onFirstInstallGuiderShow, so both arrive
     * under one event name.
     */
    object Event {
        const val ENTER_TAB = "enter_tab"                           //进入主tab
        const val BANNER_SHOW = "banner_show"                       //Banner展现上报
        const val BANNER_CLICK = "banner_click"                     //Banner点击
        const val COURSE_SHOW = "course_show"                       //课程卡片展现上报
        const val COURSE_CLICK = "course_click"                     //课程卡片点击上报
        const val ACTIVITY_CARD_SHOW = "activity_card_show"         //活动卡片展示上报
        const val ACTIVITY_CARD_CLICK = "activity_card_click"       //活动卡片点击上报
        const val NOTICE_POPUP_SHOW = "notice_popup_show"           //通用弹窗展示
    }

    /**
     * Keys written into the JSONObject payload. GRADE, BAND, USER_ID and HEAD_LINE are filled
     * together from a CommonParam, so renaming one of them renames that key in every event that
     * carries common parameters.
     */
    object Param {
        const val GRADE: String = "grade"
        const val BAND: String = "band"
        const val USER_ID: String = "user_id"
        const val HEAD_LINE: String = "headline"
        const val FROM_TAB_NAME: String = "from_tab_name"
        const val TAB_NAME: String = "tab_name"
        const val BANNER_ID: String = "banner_id"
        const val BANNER_RANK: String = "banner_rank"
        const val BANNER_TYPE: String = "banner_type"
        const val COURSE_LABEL: String = "course_label"
        const val COURSE_RANK: String = "course_rank"
        const val SUBJECT: String = "subject"
        const val SOURCE: String = "source"
    }

    /**
     * These are values that go under keys, not keys themselves. The tab names and sources are the
     * strings that reach the tracker as they are.
     */
    object Value{
        const val PAGE_COURSE_PAGE: String = "course_page"
        const val TAB_LEARN: String = "learn"               //学
        const val TAB_COURSE: String = "course"             //课
        const val TAB_MINE: String = "mine"                 //我
        const val SOURCE_ACTIVITY_CARD: String = "activity_card" //活动卡片
        const val SOURCE_COURSE_CARD: String = "course_card"     //课程卡片

        //打点 -- 通用弹窗
        const val STUDY_REMIND: String = "study_remind"     //学习提示

        //打点 -- 点击埋点
        const val COURSE_TAB: String = "course_tab"
        /**
         * This shares the literal "grade" with Param.GRADE, but it is written as the value of
         * "button_type", not used as a key.
         */
        const val BUTTON_TYPE_GRADE: String = "grade"
    }
}
