/*
 * Reports tracking events for the course page: each public method builds a JSONObject, adds
 * event-specific keys and passes it to BDTracker.onEvent. Most methods start from
 * buildCommonParam, which takes the base object from StatisticsConf.Param.params() and adds grade,
 * band, user id and headline when a CommonParam is given. onEnterPage and onFirstInstallGuiderShow
 * use the base object directly. The object keeps no fields of its own, so the methods can be
 * called in any order.
 */
package com.bytedance.edu.pony.elective.statistics

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf
import org.json.JSONObject

object ElectiveHitPoint {

    /**
     * 进入主Tab
     */
    fun onEnterPage(tabName: String?) {
        // No CommonParam is merged here, so this event carries only tab_name on top of the base
        // params. With org.json, putting a null tabName removes the key instead of writing it.
        val params: JSONObject = StatisticsConf.Param.params()
        params.put(Conf.Param.TAB_NAME, tabName)
        BDTracker.onEvent(Conf.Event.ENTER_TAB, params)
    }

    /**
     * 点击Tab
     */
    fun onClickTab(commonParam: CommonParam?, subject: String?) {
        // Tab clicks and grade clicks share the event "click_button" and the page "course_page".
        // They differ only in button_type, which here is the subject string the caller passes in.
        val params: JSONObject = buildCommonParam(commonParam)
        params.put("page_name", Conf.Value.PAGE_COURSE_PAGE)
        params.put("button_type", subject)
        BDTracker.onEvent("click_button", params)
    }

    /**
     * 点击年级
     */
    fun onClickGrade(commonParam: CommonParam?) {
        val params: JSONObject = buildCommonParam(commonParam)
        params.put("page_name", Conf.Value.PAGE_COURSE_PAGE)
        params.put("button_type", Conf.Value.BUTTON_TYPE_GRADE)
        BDTracker.onEvent("click_button", params)
    }

    /**
     * 通用弹窗展现上报
     */
    fun onNoticePopupShow(commonParam: CommonParam?) {
        val params: JSONObject = buildCommonParam(commonParam)
        // Both popup reports use the literal "grade" as page_name, not PAGE_COURSE_PAGE.
        params.put("page_name", "grade")
        BDTracker.onEvent(Conf.Event.NOTICE_POPUP_SHOW, params)
    }

    /**
     * 通用弹窗点击上报
     */
    fun onNoticePopupClick(commonParam: CommonParam?, buttonType: String) {
        val params: JSONObject = buildCommonParam(commonParam)
        params.put("page_name", "grade")
        params.put("button_type", buttonType)
        BDTracker.onEvent("notice_popup_click", params)
    }

    /**
     * Banner展现上报
     */
    fun onBannerShow(
        commonParam: CommonParam?,
        bannerId: Long?,
        bannerRank: Int
    ) {
        val params: JSONObject = buildCommonParam(commonParam)
        params.put("page_name", Conf.Value.PAGE_COURSE_PAGE)
        // On show, the banner id is optional, and a null id leaves out banner_id entirely while
        // banner_rank is always sent. onBannerClick takes a non-null id, so click payloads always
        // include it.
        bannerId?.let {
            params.put(Conf.Param.BANNER_ID, it)
        }
        params.put(Conf.Param.BANNER_RANK, bannerRank)
        BDTracker.onEvent(Conf.Event.BANNER_SHOW, params)
    }

    /**
     * Banner点击上报
     */
    fun onBannerClick(commonParam: CommonParam?, bannerId: Long, bannerRank: Int) {
        val params: JSONObject = buildCommonParam(commonParam)
        params.put("page_name", Conf.Value.PAGE_COURSE_PAGE)
        params.put(Conf.Param.BANNER_ID, bannerId)
        params.put(Conf.Param.BANNER_RANK, bannerRank)
        BDTracker.onEvent(Conf.Event.BANNER_CLICK, params)
    }

    /**
     * 课程卡片展现上报
     */
    fun onCourseShow(commonParam: CommonParam?, courseLabel: Int?, courseRank: Int) {
        val params: JSONObject = buildCommonParam(commonParam)
        params.put("page_name", Conf.Value.PAGE_COURSE_PAGE)
        // A null label is sent as 0. For example, onCourseShow(p, null, 2) reports course_label 0
        // and course_rank 2, the same as a real label of 0.
        params.put(Conf.Param.COURSE_LABEL, courseLabel ?: 0)
        params.put(Conf.Param.COURSE_RANK, courseRank)
        BDTracker.onEvent(Conf.Event.COURSE_SHOW, params)
    }

    /**
     * 课程卡片点击
     */
    fun onCourseClick(commonParam: CommonParam?, courseLabel: Int?, courseRank: Int) {
        val params: JSONObject = buildCommonParam(commonParam)
        params.put("page_name", Conf.Value.PAGE_COURSE_PAGE)
        params.put(Conf.Param.COURSE_LABEL, courseLabel ?: 0)
        params.put(Conf.Param.COURSE_RANK, courseRank)
        BDTracker.onEvent(Conf.Event.COURSE_CLICK, params)
    }

    /**
     * 免费课活动卡片展现
     */
    fun onFreeCourseCardShow(commonParam: CommonParam?, courseLabel: Int) {
        // Free-course card events use the activity-card event names and send only course_label,
        // with no rank.
        val params: JSONObject = buildCommonParam(commonParam)
        params.put("page_name", Conf.Value.PAGE_COURSE_PAGE)
        params.put(Conf.Param.COURSE_LABEL, courseLabel)
        BDTracker.onEvent(Conf.Event.ACTIVITY_CARD_SHOW, params)
    }

    /**
     * 免费课活动卡片点击
     */
    fun onFreeCourseCardClick(commonParam: CommonParam?, courseLabel: Int) {
        val params: JSONObject = buildCommonParam(commonParam)
        params.put("page_name", Conf.Value.PAGE_COURSE_PAGE)
        params.put(Conf.Param.COURSE_LABEL, courseLabel)
        BDTracker.onEvent(Conf.Event.ACTIVITY_CARD_CLICK, params)
    }

    /**
     * 首次安装弹窗
     */
    fun onFirstInstallGuiderShow() {
        // This sends the same NOTICE_POPUP_SHOW event as onNoticePopupShow, but with page_name
        // "course_tab", a popup_name of "study_remind" and no common parameters. Only these fields
        // tell the two kinds of report apart.
        val params: JSONObject = StatisticsConf.Param.params()
        params.put("page_name", Conf.Value.COURSE_TAB)
        params.put("popup_name", Conf.Value.STUDY_REMIND)
        BDTracker.onEvent(Conf.Event.NOTICE_POPUP_SHOW, params)
    }


    /**
     * 公共参数
     */
    private fun buildCommonParam(commonParam: CommonParam?): JSONObject {
        // When commonParam is null, the base params are returned with nothing added. headline and
        // userId default to "", so they are sent as empty strings; an explicit null instead drops
        // the key, since org.json put with a null value removes it.
        val params: JSONObject = StatisticsConf.Param.params()
        commonParam?.let {
            params.put(Conf.Param.GRADE, it.grade)
            params.put(Conf.Param.BAND, it.band)
            params.put(Conf.Param.USER_ID, it.userId)
            params.put(Conf.Param.HEAD_LINE, it.headline)
        }
        return params
    }

    /**
     * Caller-side user context merged into most payloads by buildCommonParam. grade and band are
     * required, while headline and userId are nullable and default to empty strings.
     */
    data class CommonParam(
        val grade: String,
        val band: String,
        val headline: String? = "",
        val userId: String? = ""
    )
}
