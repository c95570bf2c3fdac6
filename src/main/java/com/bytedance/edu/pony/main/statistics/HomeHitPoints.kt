/*
 * Reports home-page impressions and clicks on the banner, the settings button, the course list and
 * the main course area to BDTracker. Each method starts from the map that
 * StatisticsConf.Param.params() returns, puts page_name as home_page, adds its own keys and values
 * from Conf, then sends the map under one event name. The methods keep no state and can be called
 * in any order. Each show and click pair puts the same keys and differs only in the event name, so
 * a change to one should be made to its partner.
 */
package com.bytedance.edu.pony.main.statistics

import com.bytedance.edu.pony.framework.StatisticsConf
import com.bytedance.edu.pony.launch.BDTracker
import com.bytedance.edu.pony.main.home.CoursePackage
import com.bytedance.edu.pony.main.home.CurrentCourseEntity

object HomeHitPoints {
    /**
     * user_type is "1" for a paying user and "0" otherwise; bannerClick sends the same keys under
     * banner_click.
     */
    fun bannerShow(isPayUser: Boolean) {
        val params = StatisticsConf.Param.params()
        params.put("page_name", Conf.Value.HOME_PAGE)
        params.put(Conf.Param.USER_TYPE, if (isPayUser) Conf.Value.HAS_ORDER else Conf.Value.NO_ORDER)
        BDTracker.onEvent(Conf.Event.BANNER_SHOW, params)
    }

    fun bannerClick(isPayUser: Boolean) {
        val params = StatisticsConf.Param.params()
        params.put("page_name", Conf.Value.HOME_PAGE)
        params.put(Conf.Param.USER_TYPE, if (isPayUser) Conf.Value.HAS_ORDER else Conf.Value.NO_ORDER)
        BDTracker.onEvent(Conf.Event.BANNER_CLICK, params)
    }

    /**
     * Sends the literal event click_button with button_type setting instead of an event name from
     * Conf.Event.
     */
    fun clickSetting() {
        val params = StatisticsConf.Param.params()
        params.put("page_name", Conf.Value.HOME_PAGE)
        params.put("button_type", Conf.Value.SETTING)
        BDTracker.onEvent("click_button", params)
    }

    /**
     * index is sent unchanged as course_rank, and course_begin is "0" for a locked package and "1"
     * for an open one; for example, a locked package at index 2 gives course_rank 2 and
     * course_begin "0".
     */
    fun courseShow(index: Int, coursePackage: CoursePackage) {
        val params = StatisticsConf.Param.params()
        params.put("page_name", Conf.Value.HOME_PAGE)
        params.put(Conf.Param.COURSE_RANK, index)
        params.put(Conf.Param.COURSE_ID, coursePackage.courseId)
        params.put(Conf.Param.COURSE_NAME, coursePackage.courseName)
        params.put(Conf.Param.COURSE_BEGIN, if (coursePackage.isLocked) Conf.Value.UN_OPEN_LESSON else Conf.Value.OPEN_LESSON)
        BDTracker.onEvent(Conf.Event.COURSE_SHOW, params)
    }

    /**
     * Puts the same keys as courseShow but sends them as course_click.
     */
    fun courseClick(index: Int, coursePackage: CoursePackage) {
        val params = StatisticsConf.Param.params()
        params.put("page_name", Conf.Value.HOME_PAGE)
        params.put(Conf.Param.COURSE_RANK, index)
        params.put(Conf.Param.COURSE_ID, coursePackage.courseId)
        params.put(Conf.Param.COURSE_NAME, coursePackage.courseName)
        params.put(Conf.Param.COURSE_BEGIN, if (coursePackage.isLocked) Conf.Value.UN_OPEN_LESSON else Conf.Value.OPEN_LESSON)
        BDTracker.onEvent(Conf.Event.COURSE_CLICK, params)
    }

    /**
     * With a null currentCourse only page_name and user_type are sent. Otherwise the course,
     * lesson and module ids and names and the lesson type are added, plus lesson_status, which is
     * unstart for a locked lesson and unfinish for an unlocked one.
     */
    fun mainAreaShow(isPayUser: Boolean, currentCourse: CurrentCourseEntity?) {
        val params = StatisticsConf.Param.params()
        params.put("page_name", Conf.Value.HOME_PAGE)
        params.put(Conf.Param.USER_TYPE, if (isPayUser) Conf.Value.HAS_ORDER else Conf.Value.NO_ORDER)
        if (currentCourse != null) {
            params.put(Conf.Param.COURSE_ID, currentCourse.courseId)
            params.put(Conf.Param.COURSE_NAME, currentCourse.courseName)
            params.put(Conf.Param.LESSON_ID, currentCourse.lessonId)
            params.put(Conf.Param.LESSON_NAME, currentCourse.lessName)
            params.put(Conf.Param.MODULE_ID, currentCourse.moduleId)
            params.put(Conf.Param.MODULE_NAME, currentCourse.moduleName)
            params.put(Conf.Param.LESSON_TYPE, currentCourse.lessonType)
            params.put(Conf.Param.LESSON_STATUS, if (currentCourse.isLocked) Conf.Value.UN_START else Conf.Value.UN_FINISH)
        }
        BDTracker.onEvent(Conf.Event.MAIN_AREA_SHOW, params)
    }

    /**
     * Puts the same keys as mainAreaShow, null case included, but sends them as main_area_click.
     */
    fun mainAreaClick(isPayUser: Boolean, currentCourse: CurrentCourseEntity?) {
        val params = StatisticsConf.Param.params()
        params.put("page_name", Conf.Value.HOME_PAGE)
        params.put(Conf.Param.USER_TYPE, if (isPayUser) Conf.Value.HAS_ORDER else Conf.Value.NO_ORDER)
        if (currentCourse != null) {
            params.put(Conf.Param.COURSE_ID, currentCourse.courseId)
            params.put(Conf.Param.COURSE_NAME, currentCourse.courseName)
            params.put(Conf.Param.LESSON_ID, currentCourse.lessonId)
            params.put(Conf.Param.LESSON_NAME, currentCourse.lessName)
            params.put(Conf.Param.MODULE_ID, currentCourse.moduleId)
            params.put(Conf.Param.MODULE_NAME, currentCourse.moduleName)
            params.put(Conf.Param.LESSON_TYPE, currentCourse.lessonType)
            params.put(Conf.Param.LESSON_STATUS, if (currentCourse.isLocked) Conf.Value.UN_START else Conf.Value.UN_FINISH)
        }
        BDTracker.onEvent(Conf.Event.MAIN_AREA_CLICK, params)
    }
}
